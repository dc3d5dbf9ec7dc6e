/*
 * Drives a computer-controlled car built from a chassis loaded from an XML body file and two
 * circle wheel bodies hung on spring wheel joints. Below round 21 it replays a scripted list of
 * (action, frame count) pairs supplied by the provider. From round 21 on it asks the provider for
 * an action every frame, passing the chassis position, velocity, angular velocity and the last
 * three normalized angles, and it also tilts the chassis by the throttle set through setThrottle.
 * Each frame, onManagedUpdate runs the control only while the scene is zoomed, then checks whether
 * the front wheel has crossed the finish X, which freezes all three bodies.
 */
package app.sprite;

import android.app.Activity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.talsarex.maluchracing.helpers.IntelligentProvider;
import com.talsarex.maluchracing.scene.GameScene;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

import app.effects.DustParticleSystem;
import app.effects.SmokeParticleSystem;
import app.resources.GameResources;
import app.resources.SceneManager;
import app.scene.PhysicsSprite;
import app.scene.Point;
import app.scene2.GameScene2;

public class AiCar extends PhysicsSprite {
    public Body chassis;
    public Sprite rearWheelSprite;
    public Sprite frontWheelSprite;
    private final GameResources resources;
    private final boolean levelAi;
    private final IntelligentProvider aiProvider;
    /**
     * Alternating action codes and frame counts, read two at a time by applyAiControl; loaded only
     * when levelAi is false.
     */
    private ArrayList actionList;

    private Body driveWheel;
    private Body freeWheel;

    /**
     * Cap in rad/s on the drive wheel's forward angular velocity; lowered to 23 in provider mode.
     */
    private float maxAngularSpeed = 35f;

    /**
     * Multiplied by 1000 to give the extra chassis torque each frame; used only in provider mode.
     */
    private float throttle = 0;

    private boolean finished = false;

    /**
     * aiStep indexes the next pair in actionList, and stepCounter counts the frames left for the
     * current action.
     */
    private int aiStep = 0;
    private int stepCounter = 0;
    /**
     * Action codes: 1 pushes the drive wheel forward, 0 pushes it backward, 3 only applies the
     * speed cap.
     */
    private int currentAction = 3; // stay
    final float fullCircle = (float) (Math.PI * 2);
    /**
     * Angle history handed to the provider, each value kept in (-π, π].
     */
    float normalizedAngle = 0, previousAngle = 0, olderAngle = 0;

    public AiCar(float pX, float pY, VertexBufferObjectManager vbo, PhysicsWorld physicsWorld, Activity activity, GameScene pGameScene) {
        super(pX, pY, GameResources.getInstance().carBlueText, vbo, pGameScene);
        position = new Point(-21f, 82f);

        this.resources = GameResources.getInstance();
        SceneManager session_ = SceneManager.getInstance();
        // Example: a round counter of 21 selects provider mode, while 20 keeps the scripted list.
        levelAi = session_.getRoundCounter() > 20;
        aiProvider = new IntelligentProvider(activity, pGameScene, this);
        if (!levelAi) {
            actionList = aiProvider.loadComputerLevel(session_.getRoundCounter());
        } else {
            maxAngularSpeed = 23f;
        }

        // levelAi must be set before this call, because initPhysics picks the body XML file from
        // it.
        initPhysics(physicsWorld, activity, vbo, pGameScene);
        initParticles();
    }

    private void applyAiControl() {
        if (!levelAi) {
            if (stepCounter == 0) {
                // Example with the list [1, 30, 3, 10]: at aiStep 0 the check 4 - 2 >= 0 holds, so
                // action 1 runs for 30 frames. At aiStep 2, action 3 runs for 10 frames. At aiStep
                // 4 the check fails, so action 3 is reloaded with a count of 1 on every frame.
                currentAction = actionList.size() - 2 >= aiStep ? (int) actionList.get(aiStep) : 3;
                stepCounter = actionList.size() - 2 >= aiStep ? (int) actionList.get(aiStep + 1) : 1;
                aiStep += 2;
            }
            // The counter is decremented in the same call that loads it, so a stored count of N
            // gives exactly N frames. A stored count below 1 drives it negative, and after that
            // the list is not read again.
            stepCounter--;
        } else {
            // Maps any angle into (-π, π]. For example, 7 rad gives 7 % 2π ≈ 0.717, and adding 2π
            // then taking % 2π returns 0.717. For -0.5 rad, adding 2π gives about 5.783, which is
            // above π, so 2π is subtracted again to return -0.5.
            normalizedAngle = (float) (((getBody().getAngle() % fullCircle) + Math.PI * 2) % fullCircle);
            if (normalizedAngle > Math.PI) {
                normalizedAngle = normalizedAngle - fullCircle;
            }
            // The provider sees the current angle and the two before it; the history shifts after
            // the call.
            currentAction = aiProvider.chooseAction(getBody().getWorldCenter().x, getBody().getWorldCenter().y,
                    getBody().getLinearVelocity().x,
                    getBody().getLinearVelocity().y,
                    normalizedAngle,
                    previousAngle, olderAngle,
                    (float) getBody().getAngularVelocity());
            olderAngle = previousAngle;
            previousAngle = normalizedAngle;
        }
        switch (currentAction) {
            case 1: //right
                // Forward torque keeps being applied while the angular velocity is clamped to
                // maxAngularSpeed, so the wheel stops accelerating at the cap.
                driveWheel.applyTorque(1300f);
                driveWheel.setAngularVelocity(Math.min(driveWheel
                        .getAngularVelocity(), maxAngularSpeed));
                break;
            case 0: //left
                // Reverse is limited to -15 rad/s no matter which mode is active.
                driveWheel.applyTorque(-1300f);
                driveWheel.setAngularVelocity(Math.max(driveWheel.getAngularVelocity(), -15f));
                break;
            case 3: //stay
                // No torque is applied, so the car coasts under the cap; control then continues
                // into default, which only breaks.
                driveWheel.setAngularVelocity(Math.min(driveWheel
                        .getAngularVelocity(), maxAngularSpeed));
            default:
                break;
        }

        // A positive throttle applies positive torque to the chassis; for example, a throttle of
        // 0.5 gives a torque of 500.
        if (levelAi) {
            float liftTorque = throttle;
            getBody().applyTorque(1000f * liftTorque);
        }
        // The opponent marker is updated after every control pass.
        gameScene.getMarker().markOpponent(getX(), this.getWidth());
    }

    private void checkFinish() {
        // Finishing is decided by the front wheel sprite passing GameScene.getSpawnX(), not by the
        // chassis position.
        if (frontWheelSprite.getX() > GameScene.getSpawnX()) {
            finished = true;
            chassis.setActive(false);
            freeWheel.setActive(false);
            driveWheel.setActive(false);
            // Updates are ignored from here on, and update() is an empty override in this class.
            setIgnoreUpdate(true);
            update();
            setActive(false);
        }
    }

    private void initPhysics(PhysicsWorld physicsWorld, Activity activity, VertexBufferObjectManager pVBOManager, GameScene pGameScene) {
        GameScene2 physicsLoader = resources.physicsLoader;

        physicsLoader.clear();
        String levelFile = "";
        if (!levelAi) {
            levelFile = "xml/maluch_computer.xml";
        } else {
            levelFile = "xml/maluch_computer_levels_ai.xml";
        }
        try {
            physicsLoader.loadFromXml(activity, physicsWorld, levelFile, this, true, true);
        } catch (IOException e) {
            Debug.e(e);
        }
        // getBody() returns this body, so every chassis reading in applyAiControl comes from the
        // body named "maluch".
        chassis = physicsLoader.getBodyByName("maluch");

        // The wheel offsets are relative to the car's top-left position: the rear wheel sits at
        // (+44.75, +84) and the front wheel at (+227.85, +83.5).
        rearWheelSprite = new Sprite(getX() + 44.75f, getY() + 84f, resources.carWheel, pVBOManager);
        frontWheelSprite = new Sprite(getX() + 227.85f, getY() + 83.5f, resources.carWheel, pVBOManager);

        pGameScene.addManagedEntity(rearWheelSprite);
        pGameScene.addManagedEntity(frontWheelSprite);

        // Density 4, elasticity 0.02, friction 4 for the free wheel (2 for the drive wheel), not a
        // sensor. Category bits are 2 and the mask is -1, meaning all 16 bits are set, so these
        // wheels accept contacts from every category.
        FixtureDef wheelFixtureDef = PhysicsFactory.createFixtureDef(4f, 0.02f, 4f, false,
                (short) 2,
                (short) -1,
                (short) 0);

        FixtureDef wheelDriveFixtureDef = PhysicsFactory.createFixtureDef(4f, 0.02f, 2f, false,
                (short) 2,
                (short) -1,
                (short) 0);

        // The circle size comes from the wheel sprite, and the rear sprite's body becomes the
        // driven wheel.
        driveWheel = PhysicsFactory.createCircleBody(physicsWorld, rearWheelSprite, BodyDef.BodyType.DynamicBody,
                wheelDriveFixtureDef);
        freeWheel = PhysicsFactory.createCircleBody(physicsWorld, frontWheelSprite, BodyDef.BodyType.DynamicBody,
                wheelFixtureDef);

        // Each connector copies its body's position and rotation onto the sprite every physics
        // step.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(rearWheelSprite, driveWheel, true, true));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(frontWheelSprite, freeWheel, true, true));

        WheelJointDef wheelJointDef = new WheelJointDef();
        // The joint anchors at the wheel centre with a vertical (0, 1) axis, so the wheel can only
        // move up and down on the suspension spring.
        wheelJointDef
                .initialize(chassis, driveWheel, driveWheel.getWorldCenter(), new Vector2(0, 1));
        wheelJointDef.collideConnected = false;
        // A motor with speed 0 and a maximum torque of 40 acts as rolling resistance against the
        // applied torques.
        wheelJointDef.enableMotor = true;
        wheelJointDef.motorSpeed = 0f;
        wheelJointDef.maxMotorTorque = 40f;
        // The suspension spring is set to 3.7 Hz with a damping ratio of 0.85.
        wheelJointDef.frequencyHz = 3.7f;
        wheelJointDef.dampingRatio = 0.85f;

        WheelJointDef wheelJointDef2 = new WheelJointDef();
        wheelJointDef2.initialize(chassis, freeWheel, freeWheel.getWorldCenter(), new Vector2(0, 1));
        wheelJointDef2.collideConnected = false;
        wheelJointDef2.enableMotor = true;
        wheelJointDef2.motorSpeed = 0f;
        wheelJointDef2.maxMotorTorque = 40f;
        wheelJointDef2.frequencyHz = 3.7f;
        wheelJointDef2.dampingRatio = 0.85f;

        physicsWorld.createJoint(wheelJointDef);
        physicsWorld.createJoint(wheelJointDef2);

        rearWheelSprite.setZIndex(2);
        frontWheelSprite.setZIndex(2);
        pGameScene.attachChild(rearWheelSprite);
        pGameScene.attachChild(frontWheelSprite);
    }

    private void initParticles() {
        BatchedSpriteParticleSystem dustParticles = new DustParticleSystem(this, vertexBufferManager);
        BatchedSpriteParticleSystem smokeParticles = new SmokeParticleSystem(this, vertexBufferManager);
        // Smoke draws at z index 5 and starts with spawning disabled.
        smokeParticles.setZIndex(5);
        gameScene.addManagedEntity(dustParticles);
        gameScene.addManagedEntity(smokeParticles);
        this.attachChild(dustParticles);
        this.attachChild(smokeParticles);
        smokeParticles.setParticlesSpawnEnabled(false);
    }

    @Override
    public Body getBody() {
        // This is the chassis body, so position, angle and torque calls on getBody() act on it.
        return chassis;
    }

    @Override
    public void update() {
    }

    @Override
    public void reset() {
    }

    public boolean isFinished() {
        return finished;
    }

    public void setThrottle(float throttle) {
        this.throttle = throttle;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // Control runs only while the scene is zoomed, but the finish check runs on every frame.
        if (gameScene.isZoomed()) {
            applyAiControl();
        }
        checkFinish();
        super.onManagedUpdate(pSecondsElapsed);
    }

}
