/*
 * Builds and drives the player's car: a chassis body loaded from a physics XML file and two circle
 * wheel bodies joined to it by sprung, motorised wheel joints. Every frame it turns gas and brake
 * flags into rear-wheel torque and the device tilt into chassis torque, and clamps both spins. It
 * also moves the speedometer needle, pitches the engine sound, centres the camera and watches for
 * the front wheel passing the flag. On finishing, it saves the time and shows a level-complete or
 * game-over window, depending on whether the computer car finished first. The complete and
 * gameover flags then stop all further per-frame work.
 */
package com.talsarex.maluchracing.objects;

import android.app.Activity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.talsarex.maluchracing.base.BaseScene;
import com.talsarex.maluchracing.base.Point;
import com.talsarex.maluchracing.base.Samochod;
import com.talsarex.maluchracing.helpers.ParticleSmokeFast;
import com.talsarex.maluchracing.helpers.ParticleSmokeSlow;
import com.talsarex.maluchracing.manager.LevelSaver;
import com.talsarex.maluchracing.manager.ResourcesManager;
import com.talsarex.maluchracing.manager.SceneManager;
import com.talsarex.maluchracing.menu.WORLD_NAME;
import com.talsarex.maluchracing.scene.GameScene;
import com.talsarex.maluchracing.scene.PhysicsEditorLoaderModified;

import java.io.IOException;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Maluch extends Samochod {

	// ---------------------------------------------
	// CONSTANTS
	// ---------------------------------------------

	private static final float BASE_RATE = 1f;
	
	/**
	 * Scales the wheel placement offsets and the joint motor torque; at 1.0 the torque is 40.
	 */
	private static float SKALA = 1.0f;
	
	private static final float TILT_FORCE_MULTIPLIER = 1600f;
	
	private static final float MAX_BODY_ROTATE_SPEED = 3f;

	/**
	 * Cap on rear-wheel angular speed in rad/s, used for the forward clamp, the engine-sound pitch
	 * and the speedometer scale.
	 */
	private static final float MAX_ANGULAR_SPEED = 35;
	
	/**
	 * Lower clamp on rear-wheel angular velocity while braking, so reversing spins no faster than
	 * 15 rad/s backwards.
	 */
	private static final float MAX_ANGULAR_SPEED_TYL = -15f;

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	// kola
	public Sprite wheelRearSprite;
	public Sprite wheelFrontSprite;
	
	public Body maskaBody;
	private Body wheelRearBody;
	private Body wheelFrontBody;

	private float min_speed;
	
	/**
	 * Chassis speed in m/s at which the needle reaches 140 degrees; set once the wheel sprites
	 * exist.
	 */
	private float maxLinearVelocity;
	
	/**
	 * Set when the player wins or finishes; onManagedUpdate then returns early.
	 */
	private boolean complete;
	
	private boolean gameover;
	
	// last input: 1 = gas, 0 = brake, 3 = nothing pressed
	private int prevEvent = 3;

	private int prevCounter = 1;
	
	private StringBuilder stepsBuilder = new StringBuilder();

	private ResourcesManager resourcesManager;
	private SceneManager sceneManager;
	
	private BatchedSpriteParticleSystem particleSystemFast;

	private BatchedSpriteParticleSystem particleSystemSlow;

	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------
	public Maluch(float pX, float pY, VertexBufferObjectManager vbo, PhysicsWorld physicsWorld, Activity activity, GameScene gameScene) {
		// The speedometer is created before physics and smoke so that pointer exists before the
		// first onManagedUpdate.
		super(pX, pY, ResourcesManager.getInstance().maluch_region, vbo, gameScene);
		this.particlePoint = new Point(-21, 82);
		resourcesManager = ResourcesManager.getInstance();
		sceneManager = SceneManager.getInstance();
		createSpeedometer();
		createPhysics(physicsWorld, activity, vbo, gameScene);
		createSmoke();
		
		// The engine loop starts at the base rate only when music is allowed.
		if (sceneManager.canMusic && resourcesManager.maluch_snd != null) {
			resourcesManager.maluch_snd.setRate(BASE_RATE);
			resourcesManager.maluch_snd.play();
		}
		
		oldSpeed = 0;
	}

	private void createPhysics(PhysicsWorld physicsWorld, Activity activity, VertexBufferObjectManager vbo, GameScene gameScene) {
		final PhysicsEditorLoaderModified physicsLoader = resourcesManager.physicsLoader;
		// The loader is reset before each load so getBody looks up bodies from this car's XML.
		physicsLoader.reset();
		try {
			physicsLoader.load(activity, physicsWorld, "xml/maluch.xml", this, true, true);
		} catch (IOException e) {
			e.printStackTrace();
		}

		maskaBody = physicsLoader.getBody("maluch");
		
		// Wheel sprites sit at fixed pixel offsets from the car's top-left corner, scaled by
		// SKALA.
		wheelRearSprite = new Sprite(getX()+SKALA*(188.60f-143.85f), getY()+SKALA*84f, resourcesManager.maluch_kolo_region, vbo);
		wheelFrontSprite = new Sprite(getX()+SKALA*(271.70f-43.85f), getY()+SKALA*83.5f, resourcesManager.maluch_kolo_region, vbo);
		
		gameScene.saveEntity(wheelRearSprite);
		gameScene.saveEntity(wheelFrontSprite);

		// The arguments are density, elasticity, friction, sensor, category, mask and group. The
		// rear wheel gets friction 2 against the front wheel's 4.
		final FixtureDef FIXTURE_DEF_KOLO =  PhysicsFactory.createFixtureDef(4f, 0.02f, 4f, false, maluch_kolo_category, maluch_kolo_mask, (short) 0);
		final FixtureDef FIXTURE_DEF_KOLO_TYLNE =  PhysicsFactory.createFixtureDef(4f, 0.02f, 2f, false, maluch_kolo_category, maluch_kolo_mask, (short) 0);

		
		wheelRearBody = PhysicsFactory.createCircleBody(physicsWorld, wheelRearSprite, BodyDef.BodyType.DynamicBody,
			FIXTURE_DEF_KOLO_TYLNE);
		
		wheelFrontBody = PhysicsFactory.createCircleBody(physicsWorld, wheelFrontSprite, BodyDef.BodyType.DynamicBody,
			FIXTURE_DEF_KOLO);

		
		// Both flags true make each wheel sprite follow its body's position and rotation.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(wheelRearSprite, wheelRearBody, true, true));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(wheelFrontSprite, wheelFrontBody, true, true));

		final WheelJointDef wheelJointDefRear = new WheelJointDef();
		// Axis (0,1) lets the wheel travel vertically as suspension, sprung at 3.7 Hz with 0.85
		// damping. A motor at speed 0 with torque 40 resists free rolling, and the 1300 torque
		// from changePosition overrides it.
		wheelJointDefRear.initialize(this.maskaBody, this.wheelRearBody, this.wheelRearBody.getWorldCenter(), new Vector2(0, 1));
		wheelJointDefRear.collideConnected = false;
		wheelJointDefRear.enableMotor = true;
		wheelJointDefRear.motorSpeed = 0;
		wheelJointDefRear.maxMotorTorque = 40 * SKALA * SKALA;
		wheelJointDefRear.frequencyHz = 3.7f;
		wheelJointDefRear.dampingRatio = 0.85f;
		
		final WheelJointDef wheelJointDefFront = new WheelJointDef();
		wheelJointDefFront.initialize(this.maskaBody, this.wheelFrontBody, this.wheelFrontBody.getWorldCenter(), new Vector2(0, 1));
		wheelJointDefFront.collideConnected = false;
		wheelJointDefFront.enableMotor = true;
		wheelJointDefFront.motorSpeed = 0;
		wheelJointDefFront.maxMotorTorque = 40 * SKALA * SKALA;
		wheelJointDefFront.frequencyHz = 3.7f;
		wheelJointDefFront.dampingRatio = 0.85f;
		
		physicsWorld.createJoint(wheelJointDefRear);
		physicsWorld.createJoint(wheelJointDefFront);
		// This must run after the wheel sprites are created because it reads the wheel width.
		maxLinearVelocity = calculateMaxLinearVelocity();
		wheelRearSprite.setZIndex(4);
		wheelFrontSprite.setZIndex(4);
		gameScene.attachChild(wheelRearSprite);
		gameScene.attachChild(wheelFrontSprite);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// After either result, sound, needle, camera and finish checks stop.
		if (complete || gameover) {
			return;
		}
		// Input only drives the car once the race has started; needle, sound and camera still
		// update before that.
		if (gameScene.isRaceStarted()) changePosition();
		float speed = Math.abs(wheelRearBody.getAngularVelocity());
		speed = Math.min(speed, MAX_ANGULAR_SPEED);
		min_speed = speed;
		// Gives 0..1, e.g. 17.5 rad/s gives 0.5, which changeRate turns into a sound rate of 1.5.
		float rate = speed / MAX_ANGULAR_SPEED;
		changeRate(rate);
        // The result is not clamped, so the needle can pass 140 degrees above maxLinearVelocity.
        float speedAngle = Math.abs(maskaBody.getLinearVelocity().x*140/maxLinearVelocity);
        pointer.setRotation(speedAngle);
		// Centres the camera on the car, shifted horizontally by the scene manager's camera
		// offset.
		resourcesManager.camera.setCenterDirect(getSceneCenterCoordinates()[0] + SceneManager.getInstance().getCameraMove(), getSceneCenterCoordinates()[1]);
		checkFinished();
	}
	
	private void logSteps() {
		if (GameScene.gas_pressed) {
			if (prevEvent == 1) {
				prevCounter++;
			} else {
				stepsBuilder.append(prevEvent+", "+prevCounter+", ");
				prevEvent = 1;
				prevCounter = 1;
			}
		} else if (GameScene.brake_pressed) {
			if (prevEvent == 0) {
				prevCounter++;
			} else {
				stepsBuilder.append(prevEvent+", "+prevCounter+", ");
				prevEvent = 0;
				prevCounter = 1;
			}
		} else {
			if (prevEvent == 3) {
				prevCounter++;
			} else {
				stepsBuilder.append(prevEvent+", "+prevCounter+", ");
				prevEvent = 3;
				prevCounter = 1;
			}
		}
	}

	/**
	 * Gas and brake are checked separately, so both pressed apply +1300 and -1300 in the same
	 * frame. The clamp that runs is the braking one.
	 */
	private void changePosition() {
		if (GameScene.gas_pressed) {
			wheelRearBody.applyTorque(1300f);
		}

		if (GameScene.brake_pressed) {
			wheelRearBody.applyTorque(-1300f);
			wheelRearBody.setAngularVelocity(Math.max(wheelRearBody.getAngularVelocity(), MAX_ANGULAR_SPEED_TYL));
		} else {
			// When not braking, forward spin is capped at MAX_ANGULAR_SPEED.
			min_speed = Math.min(wheelRearBody.getAngularVelocity(), MAX_ANGULAR_SPEED);
			wheelRearBody.setAngularVelocity(min_speed);
		}

		// Tilt input times 1600 becomes chassis torque, and the spin is then clamped to ±3 rad/s
		// in either direction.
		getBody().applyTorque( resourcesManager.activity.getRotateForce() * TILT_FORCE_MULTIPLIER); //Calculated force
		if (getBody().getAngularVelocity() > 0) {
			getBody().setAngularVelocity(Math.min(getBody().getAngularVelocity(), MAX_BODY_ROTATE_SPEED));
		} else {
			getBody().setAngularVelocity(Math.max(getBody().getAngularVelocity(), -MAX_BODY_ROTATE_SPEED));
		}
		gameScene.getLevelProgressBar().updatePlayerPosition(getX(), getWidth());		
	}

	/**
	 * Runs every frame, but the complete and gameover guards and the early return in
	 * onManagedUpdate let it act only once. If the computer car has already finished, the run is a
	 * loss, saved with true and shown as game over. Otherwise it is saved with false and the
	 * returned flag picks the window.
	 */
	private void checkFinished() {
		if (wheelFrontSprite.getX() > GameScene.getFlagPositionX()) {
			if (!gameover && ((MaluchComputer)gameScene.getMaluchComputer()).isFinished()) {
				GameScene.timerText.stop();
				// For example, 1 minute, 23 seconds and 456 from getTysieczneSekundy give 60000 +
				// 23000 + 456 = 83456.
				final int finishTime = GameScene.timerText.getMinutesSum() * 60 * 1000
						+ GameScene.timerText.getSecondsSum() * 1000
						+ GameScene.timerText.getTysieczneSekundy();
				LevelSaver.getInstance().saveLevelData(finishTime, WORLD_NAME.getCurrentWorld(), SceneManager.getInstance().getLevelId(), true);
				createGameOver(finishTime);
				gameover = true;
			} else if (!gameover && !complete) {
				GameScene.timerText.stop();
				final int finishTime = GameScene.timerText.getMinutesSum() * 60 * 1000
						+ GameScene.timerText.getSecondsSum() * 1000
						+ GameScene.timerText.getTysieczneSekundy();
				boolean victory = LevelSaver.getInstance().saveLevelData(finishTime, WORLD_NAME.getCurrentWorld(), SceneManager.getInstance().getLevelId(), false);
				createLevelComplete(victory, finishTime);
				complete = true;
			}
		}
	}

	@Override
	public void pauseSound() {
		if (resourcesManager.maluch_snd != null) {
			resourcesManager.maluch_snd.stop();
		}
	}

	@Override
	public void resumeSound() {
		// Checking isSoundEnabled keeps the engine silent after a finish has disabled sound.
		if (resourcesManager.maluch_snd != null && isSoundEnabled()) {
			resourcesManager.maluch_snd.play();
		}
	}
	
	@Override
	public Body getBody() {
		return maskaBody;
	}
	
	private float oldSpeed;
	
	/**
	 * Rim speed is angular speed times radius (half the wheel width), and dividing by 32 px/m
	 * converts it to metres. A 40 px wheel gives 40*35/2/32 = 21.875 m/s.
	 */
	private float calculateMaxLinearVelocity() {
		return (wheelFrontSprite.getWidth() * MAX_ANGULAR_SPEED / 2) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
	}

	/**
	 * setRate is only called when the pitch would move by more than 0.1. The sound rate ranges
	 * from 1 to 2.
	 */
	private void changeRate(float pRate) {
		if (Math.abs(pRate - oldSpeed) > 0.1f) {
			if (sceneManager.canMusic && resourcesManager.maluch_snd != null) {
				resourcesManager.maluch_snd.setRate(BASE_RATE + pRate);
			}
			oldSpeed = pRate;
		}
	}

	/**
	 * Needle sprite, rotated each frame in onManagedUpdate.
	 */
	private Sprite pointer;
	
	private void createSpeedometer() {
		float x = BaseScene.calculateCenteredPositionX(resourcesManager.licznik_region);
		Sprite speedometer = new Sprite(x, 350, resourcesManager.licznik_region, resourcesManager.vbom);
		speedometer.setZIndex(0);
		// Tag 9 lets hideHudElements find and hide the speedometer.
		speedometer.setTag(9);
		pointer = new Sprite(9.5f, 78.16f, resourcesManager.pointer_region, resourcesManager.vbom);
		// The needle pivots 6 px in from its right end, at half height.
		pointer.setRotationCenter(pointer.getWidth()-6, pointer.getHeight()/2);
		speedometer.attachChild(pointer);
		pointer.setRotation(0);
		resourcesManager.camera.getHUD().attachChild(speedometer);
		// Sorting applies the z-index of the newly attached speedometer.
		resourcesManager.camera.getHUD().sortChildren();
	}
	
	private void createSmoke() {
		particleSystemSlow = new ParticleSmokeSlow(this, vbom);
		particleSystemFast = new ParticleSmokeFast(this, vbom);
		particleSystemFast.setZIndex(5);
		gameScene.saveEntity(particleSystemSlow);
		gameScene.saveEntity(particleSystemFast);
		this.attachChild(particleSystemSlow);
		this.attachChild(particleSystemFast);
		// The fast smoke system starts with spawning off; callers toggle it through
		// getParticleSystemFast.
		particleSystemFast.setParticlesSpawnEnabled(false);
	}
	
	public BatchedSpriteParticleSystem getParticleSystemFast() {
		return particleSystemFast;
	}
	
	public BatchedSpriteParticleSystem getParticleSystemSlow() {
		return particleSystemSlow;
	}
	
	/**
	 * Reads the time texts from the HUD, hides the controls, darkens the scene, then shows the
	 * result window. Bodies are deactivated, and both cars' sounds are stopped and disabled so
	 * resumeSound cannot restart them.
	 */
	private void createLevelComplete(final boolean victory, int deadLine) {
        HUD hud = ResourcesManager.getInstance().camera.getHUD();
        String currentTime = "";
        String bestTime = "";
        if (hud != null) {
        	Text timeText = (Text)hud.getChildByTag(5);
        	Text bestTimeText = (Text)hud.getChildByTag(6);
        	currentTime = timeText.getText().toString();
        	// Keeps the stored best text unless there is no best yet (0) or this run beat it; then
        	// the current time text, minus its "time: " prefix, becomes the new best.
        	if (gameScene.getBestTimeMillis() != 0 && deadLine >= gameScene.getBestTimeMillis()) {
        		bestTime = bestTimeText.getText().toString();
        	} else {
        		bestTime = "best: " + currentTime.substring(6);
        	}
        	hideHudElements(hud);
        }
        // Darkening and showing the window happen even when there is no HUD, with empty time
        // strings.
        SceneManager.getInstance().getCurrentScene().setDark(gameScene);
        LevelCompleteWindow levelWindow = new LevelCompleteWindow(vbom, currentTime, bestTime);
        gameScene.saveEntity(levelWindow);
        levelWindow.display(victory);
        gameScene.deactivateBodies();
        pauseSound();
        setSoundEnabled(false);
        gameScene.getMaluchComputer().pauseSound();
        gameScene.getMaluchComputer().setSoundEnabled(false);
    	if (resourcesManager.activity != null) resourcesManager.activity.onLevelComplete();
    }
	
	/**
	 * Follows the same sequence as createLevelComplete but shows GameOverWindow and notifies
	 * onGameOver.
	 */
	private void createGameOver(int deadLine) {
		HUD hud = resourcesManager.camera.getHUD();
		String currentTime = "";
		String bestTime = "";
		if (hud != null) {
			Text timeText = (Text)hud.getChildByTag(5);
			Text bestTimeText = (Text)hud.getChildByTag(6);
			currentTime = timeText.getText().toString();
			if (gameScene.getBestTimeMillis() != 0 && deadLine >= gameScene.getBestTimeMillis()) {
				bestTime = bestTimeText.getText().toString();
			} else {
				bestTime = "best: " + currentTime.substring(6);
			}
			hideHudElements(hud);
		}
		SceneManager.getInstance().getCurrentScene().setDark(gameScene);
		GameOverWindow gameOverWindow = new GameOverWindow(vbom, currentTime, bestTime);
        gameScene.saveEntity(gameOverWindow);
        gameOverWindow.display();
        gameScene.deactivateBodies();
        pauseSound();
        setSoundEnabled(false);
        gameScene.getMaluchComputer().pauseSound();
        gameScene.getMaluchComputer().setSoundEnabled(false);
    	if (resourcesManager.activity != null) resourcesManager.activity.onGameOver();
	}

	private void hideHudElements(HUD hud) {
		// Sprites tagged 3 and 4 stop receiving touches and updates, so they cannot act behind the
		// result window.
		hud.unregisterTouchArea((Sprite)hud.getChildByTag(3));
		hud.unregisterTouchArea((Sprite)hud.getChildByTag(4));
		
		hud.getChildByTag(3).setIgnoreUpdate(true);
		hud.getChildByTag(4).setIgnoreUpdate(true);
		
		// Tag 9 is set in createSpeedometer; tags 5 and 6 are the texts read for the result
		// window.
		hud.getChildByTag(9).setVisible(false); //speedometer
		hud.getChildByTag(5).setVisible(false); //time
		hud.getChildByTag(6).setVisible(false); //best time
		hud.getChildByTag(7).setVisible(false);
		hud.getChildByTag(8).setVisible(false);
	}
}
