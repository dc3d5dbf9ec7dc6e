/*
 * Drives a computer-controlled car in the physics world. The constructor uses the level id to
 * choose whether steering comes from a recorded step list or from IntelligentProvider. It then
 * builds the car body from a physics-editor XML, adds two circular wheel bodies joined to it by
 * motorised wheel joints, and attaches smoke particle systems. Each frame, onManagedUpdate calls
 * changePosition once the race has started, which turns the steering code into rear-wheel torque
 * and a speed clamp. checkFinished then freezes all three bodies once the front wheel passes the
 * flag. setRotateForce supplies a tilt torque that only AI mode applies.
 */
package com.talsarex.maluchracing.objects;

import android.app.Activity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.talsarex.maluchracing.base.Point;
import com.talsarex.maluchracing.base.Samochod;
import com.talsarex.maluchracing.helpers.IntelligentProvider;
import com.talsarex.maluchracing.helpers.ParticleSmokeFast;
import com.talsarex.maluchracing.helpers.ParticleSmokeSlow;
import com.talsarex.maluchracing.manager.ResourcesManager;
import com.talsarex.maluchracing.manager.SceneManager;
import com.talsarex.maluchracing.scene.GameScene;
import com.talsarex.maluchracing.scene.PhysicsEditorLoaderModified;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MaluchComputer extends Samochod {

    /**
     * Scales the value given to setRotateForce into the torque applied to the car body on each AI
     * frame.
     */
    private static final float TILT_FORCE_MULTIPLIER = 1000f;

    /**
     * Reverse limit for the rear wheel, negative because reverse torque spins the wheel with
     * negative angular velocity; it is enforced with Math.max, so the wheel cannot spin backwards
     * faster than 15.
     */
    private static final float MAX_ANGULAR_SPEED_TYL = -15f;
    /**
     * Forward limit for the rear wheel's angular velocity and the divisor of the speed ratio; the
     * constructor lowers it to 23 on AI levels.
     */
    private float MAX_ANGULAR_SPEED = 35f;

    /**
     * Multiplies the wheel offsets, and enters squared into the motor torque; at 1 it leaves both
     * unchanged.
     */
    private static float SKALA = 1f; //do testow wymiarow

    public Body maskaBody;
    public Sprite wheelRearSprite;
    public Sprite wheelFrontSprite;
    private Body wheelRearBody;
    private Body wheelFrontBody;
    private BatchedSpriteParticleSystem particleSystemSlow;
    private BatchedSpriteParticleSystem particleSystemFast;
    private float min_speed;
    private boolean finished = false;

    int speed;
    float torque;

    private ResourcesManager resourcesManager;
    private SceneManager sceneManager;

    private boolean isAI;
    private float rotateForce = 0;

    /**
     * Replay cursor: index points at the next pair in stepList and num counts frames left for the
     * current input. ster is the steering code: 0 reverse torque, 1 forward torque, 3 forward
     * clamp only, and any other value changes nothing on the wheel.
     */
    private int index = 0;
    private int num = 0;
    private int ster = 3;


    private IntelligentProvider steerProvider;
    private ArrayList<Integer> stepList;
    private float oldSpeed;

    final float twoPI = (float) (2 * Math.PI);
    float rotation = 0;
    float old_rotation = 0;
    float old_old_rotation = 0;

    private static final float BASE_RATE = 1.0f;

    public MaluchComputer(float pX, float pY, VertexBufferObjectManager vbo_manager, PhysicsWorld physicsWorld, Activity activity, GameScene gameScene) {
        super(pX, pY, ResourcesManager.getInstance().maluch_blue_region, vbo_manager, gameScene);

        particlePoint = new Point(-21, 82);
        resourcesManager = ResourcesManager.getInstance();
        sceneManager = SceneManager.getInstance();


        // isAI must be set before createPhysics, because it picks the fixture XML there and also
        // picks the steering source.
        isAI = (sceneManager.getLevelId() > SceneManager.LEVELS_RECORDED);

        steerProvider = new IntelligentProvider(activity, gameScene, this);
        // stepList is loaded only for replay levels; AI levels instead get a lower forward speed
        // limit.
        if (!isAI) {
            stepList = steerProvider.getInputDataFromFile(sceneManager.getLevelId());
        } else {
            MAX_ANGULAR_SPEED = 23f;
        }

        createPhysics(physicsWorld, activity, vbo_manager, gameScene);
        createSmoke();
        oldSpeed = 0f;
    }


    private void createPhysics(PhysicsWorld physicsWorld,
                               Activity activity, VertexBufferObjectManager vbo_manager, GameScene gameScene) {

        PhysicsEditorLoaderModified physicsEditorLoader = resourcesManager.physicsLoader;
        // The loader is shared through ResourcesManager, so it is reset before this car's fixtures
        // are loaded and "maluch" is looked up.
        physicsEditorLoader.reset();
        String fixtureName = isAI ? "xml/maluch_computer_levels_ai.xml" : "xml/maluch_computer.xml";
        try {
            physicsEditorLoader.load(activity, physicsWorld, fixtureName, this, true, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        maskaBody = physicsEditorLoader.getBody("maluch");


        // Wheel positions are pixel offsets from the car's own position times SKALA, e.g. the rear
        // wheel starts at (x + 44.75, y + 84).
        wheelRearSprite = new Sprite(getX() + SKALA * (44.75f),
                getY() + SKALA * (84f),
                resourcesManager.maluch_kolo_region, vbo_manager);
        wheelFrontSprite = new Sprite(getX() + SKALA * (227.85f),
                getY() + SKALA * (83.5f),
                resourcesManager.maluch_kolo_region, vbo_manager);


        gameScene.saveEntity(wheelRearSprite);
        gameScene.saveEntity(wheelFrontSprite);

        // Both wheels get density 4 and elasticity 0.02, but the front wheel has friction 4 and
        // the rear wheel friction 2.
        FixtureDef frontFixtureDef = PhysicsFactory.createFixtureDef(4f, 0.02f, 4f, false, maluch_computer_kolo_category, maluch_computer_kolo_mask, (short) 0);
        FixtureDef rearFixtureDef = PhysicsFactory.createFixtureDef(4f, 0.02f, 2f, false, maluch_computer_kolo_category, maluch_computer_kolo_mask, (short) 0);

        wheelRearBody = PhysicsFactory.createCircleBody(physicsWorld, wheelRearSprite, BodyDef.BodyType.DynamicBody, rearFixtureDef);
        wheelFrontBody = PhysicsFactory.createCircleBody(physicsWorld, wheelFrontSprite, BodyDef.BodyType.DynamicBody, frontFixtureDef);

        // The connectors copy each wheel body's position and rotation onto its sprite every
        // physics step.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(wheelRearSprite, wheelRearBody, true, true));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(wheelFrontSprite, wheelFrontBody, true, true));


        // The vertical axis (0, 1) gives a sprung suspension at 3.7 Hz with 0.85 damping. The
        // motor, at speed 0 with up to 40 torque, resists wheel spin, while the rear wheel is
        // driven by applyTorque in changePosition.
        WheelJointDef jointDef1 = new WheelJointDef();
        jointDef1.initialize(maskaBody, wheelRearBody, wheelRearBody.getWorldCenter(), new Vector2(0f, 1f));
        jointDef1.collideConnected = false;
        jointDef1.enableMotor = true;
        jointDef1.motorSpeed = 0;
        jointDef1.maxMotorTorque = SKALA * SKALA * 40;
        jointDef1.frequencyHz = 3.7f;
        jointDef1.dampingRatio = 0.85f;


        WheelJointDef jointDef2 = new WheelJointDef();
        jointDef2.initialize(maskaBody, wheelFrontBody, wheelFrontBody.getWorldCenter(), new Vector2(0f, 1f));
        jointDef2.collideConnected = false;
        jointDef2.enableMotor = true;
        jointDef2.motorSpeed = 0;
        jointDef2.maxMotorTorque = SKALA * SKALA * 40;
        jointDef2.frequencyHz = 3.7f;
        jointDef2.dampingRatio = 0.85f;

        physicsWorld.createJoint(jointDef1);
        physicsWorld.createJoint(jointDef2);


        // Z index 2 sets the wheels' draw order relative to the scene's other entities.
        wheelRearSprite.setZIndex(2);
        wheelFrontSprite.setZIndex(2);

        gameScene.attachChild(wheelRearSprite);
        gameScene.attachChild(wheelFrontSprite);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // Steering waits for the race start, but the speed ratio and the finish check run every
        // frame.
        if (gameScene.isRaceStarted()) {
            changePosition();
        }

        // Rear-wheel spin capped at MAX_ANGULAR_SPEED, so the ratio passed on lies in [0, 1]; e.g.
        // spin 46 with limit 23 gives 1.
        min_speed = Math.min(Math.abs(wheelRearBody.getAngularVelocity()), MAX_ANGULAR_SPEED);

        changeRate(min_speed / MAX_ANGULAR_SPEED);

        checkFinished();

        super.onManagedUpdate(pSecondsElapsed);

    }

    private void changeRate(float v) {
    }

    private void changePosition() {
        if (!isAI) {
            // stepList holds pairs: steering input, number of frames to hold it
            if (num == 0) {
                // Fewer than two entries left at index ends the replay: ster falls back to 3 and
                // num to 1, so every later frame lands here again. E.g. [1, 30, 3, 10] gives ster
                // 1 for frames 1–30, ster 3 for frames 31–40, then ster 3 from then on.
                ster = stepList.size() - 2 >= index ? stepList.get(index) : 3;
                num = stepList.size() - 2 >= index ? stepList.get(index + 1) : 1;
                index += 2;
            }
            // The decrement follows the read, so a pair with count n holds its input for exactly n
            // frames.
            num--;
        } else {

            // normalize body angle to (-PI, PI]
            rotation = (float) ((getBody().getAngle() % twoPI + 2 * Math.PI) % (2 * (float) Math.PI));
            // Example: angle -0.5 becomes (-0.5 + 6.283) % 6.283 = 5.783, which is above PI, so it
            // wraps back to -0.5.
            if (rotation > Math.PI) {
                rotation -= twoPI;
            }


            // The provider sees the last three angles; old values shift after the call.
            ster = steerProvider.getIntelligentInput(getBody().getWorldCenter().x, getBody().getWorldCenter().y,
                    getBody().getLinearVelocity().x, getBody().getLinearVelocity().y, rotation, old_rotation, old_old_rotation,
                    getBody().getAngularVelocity());
            old_old_rotation = old_rotation;
            old_rotation = rotation;
        }

        // Reverse and forward each apply torque and then clamp the spin to their own limit; code 3
        // only clamps forward spin without adding torque.
        if (ster == 0) {
            wheelRearBody.applyTorque(-1300f);
            wheelRearBody.setAngularVelocity(Math.max(wheelRearBody.getAngularVelocity(), MAX_ANGULAR_SPEED_TYL));
        } else if (ster == 1) {
            wheelRearBody.applyTorque(1300f);
            wheelRearBody.setAngularVelocity(Math.min(wheelRearBody.getAngularVelocity(), MAX_ANGULAR_SPEED));
        } else if (ster == 3) {
            wheelRearBody.setAngularVelocity(Math.min(wheelRearBody.getAngularVelocity(), MAX_ANGULAR_SPEED));
        }

        if (isAI) {
            // Only AI cars apply the externally set tilt; for replayed cars rotateForce has no
            // effect.
            getBody().applyTorque(rotateForce * TILT_FORCE_MULTIPLIER);
        }
        // The opponent's marker on the progress bar only moves on frames where steering runs.
        gameScene.getLevelProgressBar().updateOpponentPosition(getX(), getWidth());
    }


    public boolean isFinished() {
        return finished;
    }

    private void checkFinished() {
        // Finish is judged by the front wheel sprite's x passing the flag. All three bodies are
        // deactivated, and setIgnoreUpdate stops later onManagedUpdate calls, so steering and this
        // check stop too.
        if (wheelFrontSprite.getX() > GameScene.getFlagPositionX()) {
            finished = true;
            maskaBody.setActive(false);
            wheelFrontBody.setActive(false);
            wheelRearBody.setActive(false);
            setIgnoreUpdate(true);
            pauseSound();
            setSoundEnabled(false);
        }
    }

    @Override
    public void pauseSound() {
    }

    @Override
    public void resumeSound() {
    }

    private void createSmoke() {


        // The smoke systems are attached as children of the car so they move with it; the fast one
        // draws at z 5 and starts with spawning turned off.
        particleSystemSlow = new ParticleSmokeSlow(this, vbom);
        particleSystemFast = new ParticleSmokeFast(this, vbom);
        particleSystemFast.setZIndex(5);

        gameScene.saveEntity(particleSystemSlow);
        gameScene.saveEntity(particleSystemFast);
        attachChild(particleSystemSlow);
        attachChild(particleSystemFast);

        particleSystemFast.setParticlesSpawnEnabled(false);
    }

    public void setRotateForce(float v) {
        rotateForce = v;
    }

    /**
     * The body loaded as "maluch" serves as the car body for angle readings, centre and velocity
     * input, and tilt torque.
     */
    @Override
    public Body getBody() {
        return maskaBody;
    }
}
