/*
 * Builds the player's car from a chassis loaded from an XML body file, two wheel bodies on spring
 * joints, particle systems, a HUD speedometer and a looping engine sound. Each frame, while the
 * round is undecided, it applies the held direction buttons and the device tilt as torques, maps
 * drive-wheel spin to the engine sound rate, turns the speedometer needle by horizontal speed and
 * keeps the camera on the car. When the front wheel passes the finish X, it stops the timer and
 * saves the time. Depending on whether the AiCar opponent reports finished, it opens a MenuPanel
 * or a LevelSelectPanel, then freezes both cars and hides the race HUD.
 */
package app.sprite;

import android.app.Activity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.talsarex.maluchracing.scene.GameScene;

import java.io.IOException;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import app.effects.DustParticleSystem;
import app.effects.SmokeParticleSystem;
import app.resources.GameResources;
import app.resources.ScoreStore;
import app.resources.SceneManager;
import app.scene.OverlayScene;
import app.scene.PhysicsSprite;
import app.scene.Point;
import app.scene2.GameScene2;
import stage.Stage;

public class PlayerCar extends PhysicsSprite {
    /**
     * Multiplies the wheel offsets, and the joint motor torques by its square; at 1 it leaves both
     * unchanged.
     */
    private static float  UNIT_SCALE = 1f;
    public Sprite rearWheelSprite;
    public Sprite frontWheelSprite;
    public Body body;
    private GameResources resources;
    private SceneManager session;

    private BatchedSpriteParticleSystem smokeParticles;
    private BatchedSpriteParticleSystem exhaustParticles;

    private Sprite needleSprite;

    private Body driveWheel;
    private Body freeWheel;
    /**
     * Drive-wheel angular speed capped at 35 rad/s; also used to derive the engine pitch.
     */
    private float wheelSpin;
    /**
     * enginePitch is the last rate offset sent to the engine sound, and wheelRadius scales the
     * speedometer needle.
     */
    private float enginePitch, wheelRadius;
    private int maxLaps = 3;
    private int currentLap = 1;
    /**
     * Each flag latches at most once per car, and once either is set onManagedUpdate stops driving
     * and checking.
     */
    private boolean won, lost;

    private StringBuilder textBuffer = new StringBuilder();

    public PlayerCar(float pX, float pY, VertexBufferObjectManager vbo, PhysicsWorld physicsWorld, Activity activity, GameScene pGameScene) {
        super(pX, pY, GameResources.getInstance().carText, vbo, pGameScene);
        position = new Point(-21f, 82f);
        this.resources = GameResources.getInstance();
        this.session = SceneManager.getInstance();
        initSpeedometer();
        loadPhysics(physicsWorld, activity, vbo, pGameScene);
        initParticles();
        // The loop starts at normal rate, but only when sound is enabled and the sound is loaded.
        if (session.soundEnabled) {
            if (resources.engineLoopSound != null) {
                resources.engineLoopSound.setRate(1f);
                resources.engineLoopSound.play();
            }
        }
        enginePitch = 0f;
    }

    private float computeWheelRadius() {
        // Example: a 64-px-wide wheel sprite gives 64 * 35 / 2 / 32 = 35.
        return frontWheelSprite.getWidth() * 35f / 2 / 32;
    }

    private void applyDriving() {
        // When both buttons are held, the two opposite torques cancel out.
        if (GameScene.rightHeld) {
            driveWheel.applyTorque(1300f);
        }
        if (GameScene.leftHeld) {
            // Reverse angular velocity is floored at -15 rad/s, the same limit as the AI car.
            driveWheel.applyTorque(-1300f);
            driveWheel.setAngularVelocity(Math.max(driveWheel.getAngularVelocity(), -15f));
        } else {
            // Without reverse input, forward spin is capped at 35 rad/s, and the capped value is
            // kept in wheelSpin.
            wheelSpin = Math.min(driveWheel.getAngularVelocity(), 35f);
            driveWheel.setAngularVelocity(wheelSpin);
        }

        // Device tilt turns the chassis with a torque of 1600 per unit of tilt.
        float liftTorque = resources.activity.getTiltX();
        getBody().applyTorque(1600f * liftTorque);
        // Chassis rotation is clamped to ±3 rad/s, so tilt cannot spin the car faster than that.
        if (getBody().getAngularVelocity() > 0f) {
            getBody().setAngularVelocity(Math.min(getBody().getAngularVelocity(), 3f));
        } else {
            getBody().setAngularVelocity(Math.max(getBody().getAngularVelocity(), -3f));
        }
        gameScene.getMarker().markPlayer(getX(), this.getWidth());
    }

    private void updateEnginePitch(float v) {
        // The sound rate changes only when the pitch moves by more than 0.1, which avoids a rate
        // call on every frame. The stored pitch updates even when sound is off.
        if (Math.abs(v - enginePitch) > 0.1f) {
            if (session.soundEnabled) {
                if (resources.engineLoopSound != null) {
                    // The rate runs from 1 at rest to 2 at full spin.
                    resources.engineLoopSound.setRate(1f + v);
                }
            }
            enginePitch = v;
        }
    }

    private void checkFinish() {
        if (frontWheelSprite.getX() > GameScene.getSpawnX()) {
            boolean didWin = false, didLose = false;
            // The first branch is taken only if the AiCar reports finished at the moment the front
            // wheel crosses. Otherwise the other branch runs, at most once. The cast requires the
            // opponent to be an AiCar.
            if (!won && ((AiCar) gameScene.getOpponentCar()).isFinished()) {
                didWin = true;
                won = true;
            } else {
                if (!won && !lost) {
                    didLose = true;
                    lost = true;
                }
            }
            if (didWin) {
                GameScene.pauseButton.pause();
                // The timer parts become total milliseconds; for example, 1 min 23 s 450 ms gives
                // 60000 + 23000 + 450 = 83450.
                int endTime = GameScene.pauseButton.getMinutes() * 60 * 1000
                        + GameScene.pauseButton.getSeconds() * 1000
                        + GameScene.pauseButton.getMilliseconds();
                ScoreStore.getInstance().saveScore(endTime, Stage.getCurrentStage(), SceneManager.getInstance().getRoundCounter(), true);
                showWinDialog(endTime);
            } else if (didLose) {
                GameScene.pauseButton.pause();
                int endTime = GameScene.pauseButton.getMinutes() * 60 * 1000
                        + GameScene.pauseButton.getSeconds() * 1000
                        + GameScene.pauseButton.getMilliseconds();
                // saveScore's return value decides how the LevelSelectPanel is shown.
                boolean isBest = ScoreStore.getInstance().saveScore(endTime, Stage.getCurrentStage(), SceneManager.getInstance().getRoundCounter(),
                        false);
                showLoseDialog(isBest, endTime);
            }
        }
    }

    private void showWinDialog(int endTime) {
        String time = "";
        String best = "";
        Text timeText,
                bestText;
        HUD hud = resources.camera.getHUD();
        if (hud != null) {
            // Tag 5 holds the running time text and tag 6 the best-time text; both must be present
            // on the HUD.
            timeText = (Text) hud.getChildByTag(5);
            bestText = (Text) hud.getChildByTag(6);
            time = timeText.getText().toString();
            // A stored best time of 0 counts as no best yet. substring(5) drops the five-character
            // "time:" prefix and keeps the rest as the new best.
            if (gameScene.getBestTime() == 0 || endTime < gameScene.getBestTime()) {
                best = "best: ";
                best += time.substring(5);
            } else {
                best = bestText.getText().toString();
            }

            hideHudButtons(hud);
        }
        // After the overlay and panel are shown, the round is reset and both cars are stopped.
        // update() stops the engine sound and setActive(false) deactivates each car.
        SceneManager.getInstance().getCurrentScene().showOverlay(gameScene);
        MenuPanel panel = new MenuPanel(vertexBufferManager, time, best);
        gameScene.addManagedEntity(panel);
        panel.show();
        gameScene.resetRound();
        update();
        setActive(false);
        gameScene.getOpponentCar().update();
        gameScene.getOpponentCar().setActive(false);
        if (resources.activity != null) {
            resources.activity.onSceneLoaded();
        }
    }

    private void showLoseDialog(boolean isBest, int endTime) {
        String time = "";
        String best = "";
        Text timeText,
                bestText;
        HUD hud = GameResources.getInstance().camera.getHUD();
        if (hud != null) {
            timeText = (Text) hud.getChildByTag(5);
            bestText = (Text) hud.getChildByTag(6);
            time = timeText.getText().toString();
            if (gameScene.getBestTime() == 0 || endTime < gameScene.getBestTime()) {
                best = "best: ";
                best += time.substring(5);
            } else {
                best = bestText.getText().toString();
            }

            hideHudButtons(hud);
        }
        SceneManager.getInstance().getCurrentScene().showOverlay(gameScene);
        LevelSelectPanel panel = new LevelSelectPanel(vertexBufferManager, time, best);
        gameScene.addManagedEntity(panel);
        // isBest is passed through to the panel so it can present a new best result.
        panel.show(isBest);
        gameScene.resetRound();
        update();
        setActive(false);
        gameScene.getOpponentCar().update();
        gameScene.getOpponentCar().setActive(false);
        if (resources.activity != null) {
            resources.activity.onSceneEnded();
        }
    }

    private void loadPhysics(PhysicsWorld physicsWorld, Activity activity, VertexBufferObjectManager pVBOManager,
                             GameScene pGameScene) {
        GameScene2 physicsLoader = resources.physicsLoader;

        physicsLoader.clear();
        try {
            physicsLoader.loadFromXml(activity, physicsWorld, "xml/maluch.xml", this, true, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        body = physicsLoader.getBodyByName("maluch");

        rearWheelSprite = new Sprite(getX() + UNIT_SCALE * 44.75f, getY() + UNIT_SCALE * 84f, resources.carWheel, pVBOManager);
        frontWheelSprite = new Sprite(getX() + UNIT_SCALE * 227.85f, getY() + UNIT_SCALE * 83.5f, resources.carWheel, pVBOManager);
        pGameScene.addManagedEntity(rearWheelSprite);
        pGameScene.addManagedEntity(frontWheelSprite);

        // Category 1 with mask -3, which is every bit except 2. The AI car's wheels are category
        // 2, so the two cars' wheels never collide with each other.
        FixtureDef wheelFixtureDef = PhysicsFactory.createFixtureDef(4f, 0.02f, 4f, false,
                (short) 1,
                (short) -3,
                (short) 0);

        FixtureDef wheelDriveFixtureDef = PhysicsFactory.createFixtureDef(4f, 0.02f, 2f, false,
                (short) 1,
                (short) -3,
                (short) 0);

        driveWheel = PhysicsFactory.createCircleBody(physicsWorld, rearWheelSprite, BodyDef.BodyType.DynamicBody,
                wheelDriveFixtureDef);
        freeWheel = PhysicsFactory.createCircleBody(physicsWorld, frontWheelSprite, BodyDef.BodyType.DynamicBody,
                wheelFixtureDef);

        physicsWorld.registerPhysicsConnector(new PhysicsConnector(rearWheelSprite, driveWheel, true, true));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(frontWheelSprite, freeWheel, true, true));

        WheelJointDef wheelJointDef = new WheelJointDef();
        wheelJointDef
                .initialize(body, driveWheel, driveWheel.getWorldCenter(), new Vector2(0, 1));
        wheelJointDef.collideConnected = false;
        wheelJointDef.enableMotor = true;
        wheelJointDef.motorSpeed = 0f;
        // With a UNIT_SCALE of 1, the motor torque stays at 40, the same as the AI car.
        wheelJointDef.maxMotorTorque = UNIT_SCALE * UNIT_SCALE * 40f;
        wheelJointDef.frequencyHz = 3.7f;
        wheelJointDef.dampingRatio = 0.85f;

        WheelJointDef wheelJointDef2 = new WheelJointDef();
        wheelJointDef2.initialize(body, freeWheel, freeWheel.getWorldCenter(), new Vector2(0, 1));
        wheelJointDef2.collideConnected = false;
        wheelJointDef2.enableMotor = true;
        wheelJointDef2.motorSpeed = 0f;
        wheelJointDef2.maxMotorTorque = UNIT_SCALE * UNIT_SCALE * 40f;
        wheelJointDef2.frequencyHz = 3.7f;
        wheelJointDef2.dampingRatio = 0.85f;

        physicsWorld.createJoint(wheelJointDef);
        physicsWorld.createJoint(wheelJointDef2);

        // Computed after the wheel sprites exist, because it reads the front wheel's width.
        wheelRadius = computeWheelRadius();
        rearWheelSprite.setZIndex(4);
        frontWheelSprite.setZIndex(4);
        pGameScene.attachChild(rearWheelSprite);
        pGameScene.attachChild(frontWheelSprite);
    }

    private void initParticles() {
        smokeParticles = new DustParticleSystem(this, vertexBufferManager);
        exhaustParticles = new SmokeParticleSystem(this, vertexBufferManager);
        exhaustParticles.setZIndex(5);
        gameScene.addManagedEntity(smokeParticles);
        gameScene.addManagedEntity(exhaustParticles);
        this.attachChild(smokeParticles);
        this.attachChild(exhaustParticles);
        exhaustParticles.setParticlesSpawnEnabled(false);
    }

    private void initSpeedometer() {
        Sprite speedometer = new Sprite(OverlayScene.getCenteredX(resources.speedometer),
                350,
                resources.speedometer, resources.vertexBufferObjectManager);
        speedometer.setZIndex(0);
        // Tag 9 lets hideHudButtons find and hide the speedometer at the end of the round.
        speedometer.setTag(9);
        Sprite needle = new Sprite(9.5f, 78.16f, resources.speedPointer, resources.vertexBufferObjectManager);
        needleSprite = needle;
        // The needle pivots 6 px in from its right end, at half its height, so it turns around the
        // dial's hub.
        needleSprite.setRotationCenter(needle.getWidth() - 6, needleSprite.getHeight() / 2);
        speedometer.attachChild(needleSprite);
        needleSprite.setRotation(0);
        resources.camera.getHUD().attachChild(speedometer);
        resources.camera.getHUD().sortChildren();
    }

    private void hideHudButtons(HUD hud) {
        // Tags 3 and 4 lose touch handling and updates, and tags 9, 5, 6, 7 and 8 are hidden.
        // Every one of these tags must exist on the HUD.
        hud.unregisterTouchArea((Sprite) hud.getChildByTag(3));
        hud.unregisterTouchArea((Sprite) hud.getChildByTag(4));
        hud.getChildByTag(3).setIgnoreUpdate(true);
        hud.getChildByTag(4).setIgnoreUpdate(true);
        hud.getChildByTag(9).setVisible(false);
        hud.getChildByTag(5).setVisible(false);
        hud.getChildByTag(6).setVisible(false);
        hud.getChildByTag(7).setVisible(false);
        hud.getChildByTag(8).setVisible(false);
    }

    @Override
    public Body getBody() {
        return body;
    }

    @Override
    public void update() {
        // Stops the engine loop; the finish dialogs call this when freezing the car.
        if (resources.engineLoopSound != null) {
            resources.engineLoopSound.stop();
        }
    }

    @Override
    public void reset() {
        // The loop restarts only for an active car, so a car frozen after the finish stays silent.
        if (resources.engineLoopSound != null && isActive()) {
            resources.engineLoopSound.play();
        }
    }

    public BatchedSpriteParticleSystem getExhaustParticles() {
        return exhaustParticles;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // The base update runs first, then the car's own logic.
        super.onManagedUpdate(pSecondsElapsed);
        if (!lost && !won) {
            if (gameScene.isZoomed()) {
                applyDriving();
            }
            // Pitch is the absolute drive-wheel spin over 35, giving a range of 0 to 1. For
            // example, 17.5 rad/s gives a pitch of 0.5 and a sound rate of 1.5.
            wheelSpin = Math.min(Math.abs(driveWheel.getAngularVelocity()), 35f);
            float pitch = wheelSpin / 35f;

            updateEnginePitch(pitch);

            // The needle angle is the absolute horizontal speed times 140 divided by the wheel
            // radius. For example, 5 m/s with a radius of 35 gives 20 degrees.
            needleSprite.setRotation(Math.abs(body.getLinearVelocity().x * 140 / wheelRadius));
            // The camera follows the car's centre, shifted horizontally by
            // getInterstitialFrequency().
            resources.camera.setCenterDirect(
                    getSceneCenterCoordinates()[0] + SceneManager.getInstance().getInterstitialFrequency(),
                    getSceneCenterCoordinates()[1]);

            checkFinish();
        }
    }

    public BatchedSpriteParticleSystem getSmokeParticles() {
        return smokeParticles;
    }
}
