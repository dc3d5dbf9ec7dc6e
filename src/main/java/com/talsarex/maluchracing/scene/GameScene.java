/*
 * Builds and runs one race level. The constructor creates a physics world, a parallax background
 * and a HUD with pedals and timers, then reads a level XML asset: its "ground" element becomes
 * smoothed chain terrain with a flag, an invisible wall and a progress marker, and its "maluch"
 * element spawns the player and computer cars. Pedal touches set static input flags that live
 * outside any one scene instance, and once the tutorial is done the first press starts a
 * countdown. setRaceStarted then starts the timer. Pause, resume and the back key switch between
 * running and window states by toggling scene updates and sound. disposeScene queues teardown of
 * the physics world on the update thread, and that teardown then disposes every entity recorded
 * through saveEntity.
 */
package com.talsarex.maluchracing.scene;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.talsarex.maluchracing.FiltersOk;
import com.talsarex.maluchracing.base.BaseScene;
import com.talsarex.maluchracing.base.MaxStepPhysicsWorld;
import com.talsarex.maluchracing.base.Samochod;
import com.talsarex.maluchracing.helpers.Smooth;
import com.talsarex.maluchracing.manager.LevelSaver;
import com.talsarex.maluchracing.manager.ResourcesManager;
import com.talsarex.maluchracing.manager.SceneManager;
import com.talsarex.maluchracing.menu.WORLD_NAME;
import com.talsarex.maluchracing.objects.CountdownModifier;
import com.talsarex.maluchracing.objects.GameOverWindow;
import com.talsarex.maluchracing.objects.LevelCompleteWindow;
import com.talsarex.maluchracing.objects.LevelProgress;
import com.talsarex.maluchracing.objects.Maluch;
import com.talsarex.maluchracing.objects.MaluchComputer;
import com.talsarex.maluchracing.objects.PauseWindow;
import com.talsarex.maluchracing.objects.TimerText;
import com.talsarex.maluchracing.objects.TutorialSprite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.primitive.TexturedPolygon;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.SAXUtils;
import org.andengine.util.level.IEntityLoader;
import org.andengine.util.level.LevelLoader;
import org.andengine.util.modifier.ease.EaseSineInOut;
import org.xml.sax.Attributes;

/**
 * One instance covers one level attempt. Its entity and physics state is released through
 * disposeScene and cannot be reused after that.
 */
public class GameScene extends BaseScene {
	private PhysicsWorld physicsWorld;
	private Maluch car;
	private Samochod opponentCar;
	/**
	 * Set only by setRaceStarted. Until it is set, the pedals leave the camera zoom alone.
	 */
	private boolean raceStarted = false;
	/**
	 * Starts at 240, matching the second seed terrain point. It is replaced by the y of the
	 * level's first ground point once that point is parsed.
	 */
	private float groundStartY = 240.0f;
	private boolean disposed;
	/**
	 * Holds every entity passed to saveEntity, so disposeEntities can detach and dispose them in
	 * one pass. The initial capacity of 45 is only a sizing hint.
	 */
	private ArrayList<Entity> entities;
	private ArrayList<ParallaxBackground.ParallaxEntity> parallaxEntities;
	private PauseWindow pauseMenu;
	private ArrayList<Vector2> terrainPoints;
	private ParallaxBackground parallaxBackground;
	private HUD hud;
	private LevelProgress marker;
	/**
	 * The last point read from the level file, before the closing drop point 200 units further
	 * right is added.
	 */
	private float endX;
	private float endY;
	/**
	 * Best time in milliseconds for this world and level. A value of 0 hides the "best" line in
	 * the HUD.
	 */
	private int bestTime;
	/**
	 * Guards the pedal handlers so the first press creates the countdown and later presses do not.
	 */
	private boolean countdownShown;
	private boolean tutorialFinished;
	/**
	 * Static so code outside this instance can reach the current race timer. Each new scene
	 * replaces it.
	 */
	public static TimerText timerText;

	/**
	 * The terrain in physics meters (pixels divided by the pixel-to-meter ratio), exactly as
	 * passed to the chain shape.
	 */
	private Vector2[] terrainVertices;

	/**
	 * Order matters: the physics world must exist before loadLevel builds terrain and cars, and
	 * the HUD must exist before PauseWindow and before createMarker attaches the marker to it.
	 */
	public GameScene() {
		brake_pressed = false;
		gas_pressed = false;
		disposed = false;
		entities = new ArrayList<Entity>(45);
		parallaxEntities = new ArrayList<ParallaxBackground.ParallaxEntity>(4);
		createPhysicsWorld();
		createBackground();
		createHud();
		pauseMenu = new PauseWindow(hud, vbom);
		loadLevel(SceneManager.getInstance().getLevelId());

		if (SceneManager.getInstance().canMusic) {
			playMusic(true);
		}
		// The starting zoom of 0.65 is the same value the gas pedal eases back to when released.
		camera.setZoomFactorDirect(0.65f);

		if (SceneManager.getInstance().getLevelId() == 1) {
			tutorialFinished = false;
			registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {

				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					// Unregistering inside the callback makes the two-second delay fire once
					// instead of repeating.
					unregisterUpdateHandler(pTimerHandler);
					spawnIntroSprite();
				}
			}));
		} else {
			tutorialFinished = true;
		}
	}
	
	/**
	 * Opens the race after the tutorial by showing the countdown at once, without waiting for a
	 * pedal press.
	 */
	public void onTutorialFinished() {
		tutorialFinished = true;
		showCountdown();
	}

	private void destroyPhysicsWorld() {
		// Teardown runs on the update thread so that it cannot overlap a physics step that uses
		// the same world.
		this.engine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				clearUpdateHandlers();
				// Joints are copied out first because destroying them while walking the world's
				// live iterator would change the collection during iteration.
				final ArrayList<Joint> jointsCopy = new ArrayList<Joint>();
				final Iterator<Joint> allJoints = physicsWorld.getJoints();
				while (allJoints.hasNext()) {
					jointsCopy.add(allJoints.next());
				}
				for (final Joint joint : jointsCopy) {
					if (joint == null)
						continue;
					try {
						physicsWorld.destroyJoint(joint);
					} catch (final Exception ex) {
						ex.printStackTrace();
					}
				}
				// Connectors are cleared before the bodies are destroyed so that no sprite is
				// synced from a body that no longer exists.
				physicsWorld.clearPhysicsConnectors();
				final ArrayList<Body> bodiesCopy = new ArrayList<Body>();
				final Iterator<Body> bodies = physicsWorld.getBodies();
				while (bodies.hasNext()) {
					bodiesCopy.add(bodies.next());
				}
				for (final Body body : bodiesCopy) {
					if (body == null)
						continue;
					try {
						physicsWorld.destroyBody(body);
					} catch (final Exception ex) {
						ex.printStackTrace();
					}
				}
				physicsWorld.clearForces();
				physicsWorld.reset();
				physicsWorld.dispose();
				physicsWorld = null;
				// Entities are disposed last, after the world is gone, so no connector or body
				// still refers to them.
				disposeEntities();
			}
		});

	}

	private void createBackground() {
		// The parallax value builds up the camera's x movement frame by frame. Because lastCamX
		// starts at 0, the first frame adds the whole starting camera x.
		parallaxBackground = new ParallaxBackground(0.3f, 0.3f, 0.9f) {
			float lastCamX = 0;
			float parallaxAmount = 0;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				float cameraX = camera.getCenterX();
				if (lastCamX != cameraX) {
					float delta = cameraX - lastCamX;
					parallaxAmount += delta;
					this.setParallaxValue(parallaxAmount);
					lastCamX = cameraX;
				}
				super.onUpdate(pSecondsElapsed);
			}
		};
		float parallaxFactor = 0.0f;

		int layerNo = 0;
		for (final Sprite parallaxLayer : resourcesManager.getCurrentParallaxSprites()) {
			saveEntity(parallaxLayer);
			final ParallaxBackground.ParallaxEntity back = new ParallaxBackground.ParallaxEntity(
					parallaxFactor, parallaxLayer);
			parallaxEntities.add(back);
			parallaxBackground.attachParallaxEntity(back);
			// Layer factors come out as 0, -0.03, -0.09 and -0.15. The first step subtracts 0.03
			// and each later step subtracts 0.06, so deeper layers shift more.
			parallaxFactor -= layerNo == 0 ? .03f : 0.06f;
			layerNo++;
		}
		setBackground(parallaxBackground);
	}

	private void showCountdown() {
		countdownShown = true;
		// The initial string has nine characters, and the text's capacity of 9 caps how long any
		// later setText can be. Only "3" is shown at first.
		final Text countdown = new Text(480, -15,
				resourcesManager.font_menu, "START!321", 9,
				vbom);
		countdown.setText("3");
		countdown.setHorizontalAlign(HorizontalAlign.CENTER);
		saveEntity(countdown);
		this.attachChild(countdown);
		final CountdownModifier mod = new CountdownModifier(this, countdown,
				1f, 1f, 3f, EaseSineInOut.getInstance());
		countdown.registerEntityModifier(mod);
	}

	private void createFlag() {
		// flagPositionX is static, so it is shared with any code reading getFlagPositionX and is
		// overwritten by each new scene. It sits 300 units left of the second-to-last terrain
		// point, the finish line before the closing drop point.
		flagPositionX = terrainPoints.get(terrainPoints.size() - 2).x - 300;
		// The flag is placed 80 units above the y of the third-to-last terrain point.
		final Sprite flag = new Sprite(flagPositionX,
				terrainPoints.get(terrainPoints.size() - 3).y - 80,
				resourcesManager.flag_region, vbom);
		// Z index 6 draws the flag above both cars (5 and 3).
		flag.setZIndex(6);
		saveEntity(flag);
		attachChild(flag);
	}

	private void createHud() {
		hud = new HUD();
		saveEntity(hud);
		timerText = new TimerText(8, 8, resourcesManager.font_game,
				vbom);
		shrinkText(timerText);
		timerText.setZIndex(7);
		// The timer stays stopped until setRaceStarted, and it is stopped again on pause.
		timerText.stop();
		saveEntity(timerText);

		bestTime = LevelSaver.getInstance().getBestLevelTime(WORLD_NAME.getCurrentWorld(),
				SceneManager.getInstance().getLevelId());
		// For example, bestTime 83456 gives min 1, sec 23 and mil 456, and dividing mil by 10
		// shows hundredths: "01:23:45".
		final int min = bestTime / 60000, sec = bestTime % 60000 / 1000, mil = bestTime % 60000 % 1000;
		final String timeText = String.format(Locale.US, "%02d:%02d:%02d", min, sec, mil / 10);
		final Text best = new Text(8, 32, resourcesManager.font_game, "best: " + timeText,
				vbom);
		shrinkText(best);
		saveEntity(best);

		final Sprite pauseBtn = new Sprite(723, 1,
				resourcesManager.pause_btn_region, vbom) {
			@Override
			public boolean onAreaTouched(final TouchEvent e, final float x,
					final float y) {
				// A press while any window is up does nothing, yet it still returns true, so the
				// touch is consumed either way.
				if (!isWindowShown()) {
					pauseGame();
					setDark(GameScene.this);
				}
				return true;
			}
		};
		saveEntity(pauseBtn);
		pauseBtn.setScale(0.85f);

		final AnimatedSprite right = new AnimatedSprite(650, 300,
				resourcesManager.pedal_region, vbom) {
			@Override
			public boolean onAreaTouched(final TouchEvent e, final float x,
					final float y) {
				if (e.isActionDown() || (gas_pressed == false && e.isActionMove())) {
					// The first pedal press starts the countdown once the tutorial has finished.
					// countdownShown stops a second countdown from being created.
					if (!countdownShown && tutorialFinished) {
						showCountdown();
					}
					gas_pressed = true;
					controlsActive = true;
					setCurrentTileIndex(1);
					// Once the race has started, pressing gas zooms out quickly to 0.5 and
					// releasing eases back to 0.65 at a slower rate.
					if (raceStarted) {
						camera.setMaxZoomFactorChange(0.05f);
						camera.setZoomFactor(0.5f);
					}
					if (car != null) {
						car.getParticleSystemFast().setParticlesSpawnEnabled(true);
						car.getParticleSystemSlow().setParticlesSpawnEnabled(false);
					}
				} else if (!e.isActionMove()) {
					gas_pressed = false;
					controlsActive = false;
					setCurrentTileIndex(0);
					if (raceStarted) {
						camera.setMaxZoomFactorChange(0.015f);
						camera.setZoomFactor(0.65f);
					}
					if (car != null) {
						car.getParticleSystemFast().setParticlesSpawnEnabled(false);
						car.getParticleSystemSlow().setParticlesSpawnEnabled(true);
					}
				}
				return true;
			}
		};

		final AnimatedSprite left = new AnimatedSprite(0, 300, resourcesManager.pedal_region,
				vbom) {
			@Override
			public boolean onAreaTouched(final TouchEvent e, final float x,
					final float y) {
				// Mirrors the gas pedal: a down, or sliding onto the pedal while it is not
				// pressed, counts as a press. The brake also sets leftAltHeld and does not touch
				// zoom or particles.
				if (e.isActionDown() || (brake_pressed == false && e.isActionMove())) {
					if (!countdownShown && tutorialFinished) {
						showCountdown();
					}
					brake_pressed = true;
					controlsActive = true;
					leftAltHeld = true;
					setCurrentTileIndex(1);
				} else if (!e.isActionMove()) {
					brake_pressed = false;
					controlsActive = false;
					leftAltHeld = false;
					setCurrentTileIndex(0);
				}
				return true;
			}
		};
		right.setTag(4);
		left.setTag(3);
		pauseBtn.setTag(7);
		timerText.setTag(5);
		best.setTag(6);
		saveEntity(right);
		saveEntity(left);
		hud.attachChild(timerText);
		hud.attachChild(best);
		// A best time of 0 means no time is saved yet, so the line stays hidden.
		if (bestTime == 0) {
			best.setVisible(false);
		}
		// Binding keeps a touch that began on a pedal sent to that pedal while it moves. Together
		// with the move checks in the handlers, this makes sliding work.
		hud.setTouchAreaBindingOnActionDownEnabled(true);
		hud.setTouchAreaBindingOnActionMoveEnabled(true);
		hud.registerTouchArea(pauseBtn);
		hud.registerTouchArea(right);
		hud.registerTouchArea(left);

		hud.attachChild(pauseBtn);
		hud.attachChild(right);
		hud.attachChild(left);
		// The topmost HUD entity gets the first chance at each touch.
		this.hud.setOnAreaTouchTraversalFrontToBack();
		this.camera.setHUD(hud);
	}

	private void createPlayerCar() {
		// Both cars start at x 250, to the right of the invisible wall at x 206.
		car = new Maluch(250, 0, vbom,
				physicsWorld, activity, this);
		// The player car at z 5 draws above the opponent at z 3, once sortChildren is run.
		car.setZIndex(5);
		saveEntity(car);
		attachChild(car);
	}

	private void createOpponentCar() {
		opponentCar = new MaluchComputer(250, 0, vbom, physicsWorld,
				activity, this);
		opponentCar.setZIndex(3);
		saveEntity(opponentCar);
		attachChild(opponentCar);
	}

	private void createPhysicsWorld() {
		// At most one 60 Hz step a frame, with gravity pointing down in screen coordinates (+y).
		// Continuous physics stops fast cars from tunnelling through the thin chain terrain.
		physicsWorld = new MaxStepPhysicsWorld(MaxStepPhysicsWorld.STEPSPERSECOND_DEFAULT, new Vector2(0.0f, 9.8f),
				false);
		this.physicsWorld.setContinuousPhysics(true);
		registerUpdateHandler(physicsWorld);
	}

	private void createMarker() {
		// The marker is given the cars' start x of 250 and the flag x, so createFlag must already
		// have set flagPositionX.
		marker = new LevelProgress(250, flagPositionX, vbom);
		marker.setTag(8);
		marker.setZIndex(0);
		saveEntity(marker);
		hud.attachChild(marker);
		// Sorting applies the marker's z index 0 among the HUD children.
		hud.sortChildren();
	}

	private void createInvisibleWall() {
		// A thin 4 by 50 box at x 206 that is never drawn. Its fixture uses the start-block
		// category and mask, so it blocks only the bodies that mask allows.
		final Rectangle wall = new Rectangle(206, 150f, 4f, 50f,
				vbom);

		saveEntity(wall);

		final FixtureDef gr = PhysicsFactory.createFixtureDef(1f, 0.01f, 0.01f, false,
				FiltersOk.start_block_category, FiltersOk.start_block_mask, (short) 0);
		final Body bd = PhysicsFactory.createBoxBody(physicsWorld, wall,
				BodyDef.BodyType.StaticBody, gr);
		// The connector copies the body's position onto the rectangle but not its rotation.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(wall, bd,
				true, false));

		wall.setZIndex(6);
		this.attachChild(wall);
		wall.setVisible(false);
	}

	private void spawnIntroSprite() {
		final float x = calculateCenteredPositionX(resourcesManager.tiltRegion);
		// The hint starts one image height above the HUD's top edge, centered horizontally.
		final float y = -ResourcesManager.getInstance().tiltRegion
				.getHeight();
		final TutorialSprite hint = new TutorialSprite(this, x, y,
				resourcesManager.tiltRegion, vbom);
		hud.attachChild(hint);
		hint.setZIndex(3);
		hud.sortChildren();
		hint.show();
	}

	private static float flagPositionX;

	public static float getFlagPositionX() {
		return flagPositionX;
	}

	private void loadLevel(final int level) {
		// The two seed points form a left drop: from (-160, 800) up to (-150, 240). The ground
		// loader then adds (-150, groundStartY) so the terrain joins the level's first y.
		terrainPoints = new ArrayList<Vector2>(900);
		terrainPoints.add(new Vector2(-160, 800));
		terrainPoints.add(new Vector2(-150, 240));
		final LevelLoader levelLoader = new LevelLoader() {
			@Override
			protected void onAfterLoadLevel() {
				super.onAfterLoadLevel();
			}
		};
		levelLoader.registerEntityLoader("level", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(final String s,
					final Attributes attributes) {
				SceneManager.getInstance().setCameraMove(SAXUtils
						.getIntAttributeOrThrow(attributes, "cameraMove"));
				// Handing back the scene itself as the root entity means the loader creates no
				// separate root entity.
				return GameScene.this;
			}
		});
		levelLoader.registerEntityLoader("ground", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(final String pEntityName,
					final Attributes pAttributes) {

				// The "points" attribute is a flat list "x,y,x,y,...". For "0,300,500,320" the
				// list becomes (-160,800), (-150,240), (-150,300), (0,300), (500,320), (700,800),
				// with endX 500 and endY 320. An odd number of values makes pointMap[p + 1] go out
				// of bounds.
				final String[] pointMap = SAXUtils.getAttributeOrThrow(
						pAttributes, "points").split(",");

				for (int p = 0; p < pointMap.length; p += 2) {
					if (p == 0) {
						groundStartY = Float.valueOf(pointMap[p + 1]);
						terrainPoints.add(new Vector2(-150, groundStartY));
					}
					terrainPoints.add(new Vector2(Float.valueOf(pointMap[p]),
							Float.valueOf(pointMap[p + 1])));
				}
				endX = terrainPoints.get(terrainPoints.size() - 1).x;
				endY = terrainPoints.get(terrainPoints.size() - 1).y;
				terrainPoints.add(new Vector2(terrainPoints.get(terrainPoints
						.size() - 1).x + 200, 800));

				Smooth.preparePointsForChainShape(terrainPoints, 2f);
				Smooth.smoothShape(terrainPoints, 15.0f);
				// Order matters here. Flag and marker read flagPositionX and terrainPoints, which must
				// already hold the final cleaned and rounded points.
				createTerrain();
				createInvisibleWall();
				createFlag();
				createMarker();
				return null;
			}
		});

		levelLoader.registerEntityLoader("maluch", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(final String pEntityName,
					final Attributes pAttributes) {
				// The "type" attribute is read only so that a missing one throws. Its value is not
				// used.
				SAXUtils.getAttributeOrThrow(pAttributes, "type");
				createPlayerCar();
				createOpponentCar();
				sortChildren();
				return null;
			}
		});
		try {
			// For example, level 3 loads "levels/<current world>/lvl3.gdlvl" from the assets.
			levelLoader.loadLevelFromAsset(activity.getAssets(), "levels/"
					+ WORLD_NAME.getCurrentWorld().toString() + "/lvl" + level + ".gdlvl");
		} catch (final IOException e) {
			e.printStackTrace();
		}
		// Applies the z indexes set while building the flag, wall, terrain and cars.
		sortChildren();
	}

	private void createTerrain() {
		final ChainShape chain = new ChainShape();
		terrainVertices = new Vector2[terrainPoints.size()];
		for (int i = 0; i < terrainPoints.size(); i++) {
			// Box2D works in meters, so each pixel point is divided by the default pixel-to-meter
			// ratio.
			terrainVertices[i] = new Vector2(terrainPoints.get(i).x / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT,
					terrainPoints.get(i).y / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
		}
		chain.createChain(terrainVertices);
		final FixtureDef def = new FixtureDef();
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		final Body groundBody = physicsWorld.createBody(bodyDef);
		groundBody.setUserData(FiltersOk.GROUND_DATA);
		def.friction = FiltersOk.GROUND_FRICTION;
		def.shape = chain;
		groundBody.createFixture(def);
		// The fixture has already been created from the chain, so the shape itself can be freed.
		chain.dispose();
		float[] p;
		p = new float[terrainVertices.length];
		final float[] q = new float[terrainVertices.length];
		for (int i = 0; i < terrainVertices.length; i++) {
			// Multiplying back by the same ratio restores pixel coordinates for the grass polygon,
			// so the drawn and physical terrain match.
			p[i] = terrainVertices[i].x * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
			q[i] = terrainVertices[i].y * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
		}

		final Entity ground = new TexturedPolygon(0, 0, p, q,
				resourcesManager.mGrassTextureRegion, vbom);
		saveEntity(ground);
		attachChild(ground);

		p = new float[terrainVertices.length];
		final float[] s = new float[terrainVertices.length];
		for (int i = 0; i < terrainVertices.length; i++) {
			p[i] = terrainVertices[i].x * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
			// The dirt polygon is the same outline shifted 11 pixels down.
			s[i] = terrainVertices[i].y * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT + 11;
		}
		
		final TexturedPolygon dirt = new TexturedPolygon(0 , 0, p, s,
				resourcesManager.mDirtRegion, vbom);
		ground.setCullingEnabled(true);
		dirt.setCullingEnabled(true);
		saveEntity(dirt);

		attachChild(dirt);
	}

	private void playMusic(final boolean fromBeginning) {
		// Does nothing while the music is already playing. fromBeginning rewinds to the start
		// first.
		if (resourcesManager.music_gameplay != null
				&& !resourcesManager.music_gameplay.isPlaying()) {
			if (fromBeginning) {
				resourcesManager.music_gameplay.seekTo(0);
			}
			resourcesManager.music_gameplay.play();
		}
	}

	/**
	 * These static flags outlive any single scene. The constructor resets brake_pressed and
	 * gas_pressed but not controlsActive or leftAltHeld.
	 */
	public static boolean brake_pressed = false,
			gas_pressed = false,
			controlsActive = false,
			leftAltHeld = false;

	public static void shrinkText(final Text text) {
		// Scaling about the top-left corner keeps the text anchored at its given position as it
		// shrinks to 75%.
		text.setScaleCenterX(0);
		text.setScaleCenterY(0);
		text.setScale(0.75f);
	}

	public void disposeEntities() {
		// Called once per scene: it sets entities and parallaxEntities to null at the end, so
		// saveEntity or a second call would throw afterward.
		this.car.setIgnoreUpdate(true);
		for (final ParallaxBackground.ParallaxEntity parallaxEntity : parallaxEntities) {
			this.parallaxBackground.detachParallaxEntity(parallaxEntity);
		}
		for (final Entity entity : entities) {
			if (entity != null) {
				entity.clearEntityModifiers();
				entity.clearUpdateHandlers();
				entity.detachSelf();
				if (!entity.isDisposed()) {
					entity.dispose();
				}
			}
		}
		this.entities.clear();
		this.entities = null;
		this.parallaxEntities.clear();
		this.parallaxEntities = null;
	}

	public void deactivateBodies() {
		// Freezes every body in place without destroying it, so the world can still be torn down
		// later.
		final Iterator<Body> bodies = physicsWorld.getBodies();
		while (bodies.hasNext()) {
			bodies.next().setActive(false);
		}
	}

	public int getBestTimeMillis() {
		return bestTime;
	}

	public float getEndX() {
		return endX;
	}

	public float getEndY() {
		return endY;
	}

	public Vector2[] getTerrainVertices() {
		return this.terrainVertices;
	}

	public float getGroundStartY() {
		return groundStartY;
	}

	public LevelProgress getLevelProgressBar() {
		return marker;
	}

	public Samochod getMaluchComputer() {
		return opponentCar;
	}

	@Override
	public void disposeScene() {
		// The disposed flag turns repeated calls into no-ops. Physics teardown is only queued here
		// and runs later on the update thread.
		if (!disposed) {
			// The static window flags are reset so the next scene does not start with a window
			// marked as shown.
			GameOverWindow.resetShowFlag();
			LevelCompleteWindow.resetShowFlag();
			
			if (physicsWorld != null) {
				destroyPhysicsWorld();
			}
			
			// Restores the camera's default center and zoom of 1 for whatever scene comes next.
			camera.setCenterDirect(400, 225);
			camera.setZoomFactorDirect(1.0f);
			camera.setCenterDirect(400, 225);
			camera.setHUD(null);
			resourcesManager.unloadGameTextures();
			pauseMusicAndSounds();
			disposed = true;
		}
	}

	public boolean isRaceStarted() {
		return raceStarted;
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME;
	}

	@Override
	public void onBackKeyPressed() {
		// Back pauses a running race, closes the pause window, or, behind a result window, leaves
		// for the menu.
		if (!isWindowShown()) {
			pauseGame();
			setDark(GameScene.this);
		} else {

			if (PauseWindow.isShown) {
				resumeGame();
			} else {
				disposeScene();
				SceneManager.getInstance().loadMenuScene(engine, true);
			}
		}
	}

	@Override
	public void pauseMusicAndSounds() {
		// pauseMusicAndSounds and resumeMusicAndSounds dereference both cars, so they require the
		// level to have created them.
		car.pauseSound();
		opponentCar.pauseSound();
		timerText.stop();
		if (SceneManager.getInstance().canMusic && resourcesManager.music_gameplay != null
				&& resourcesManager.music_gameplay.isPlaying()) {
			resourcesManager.music_gameplay.pause();
		}
	}

	@Override
	public void resumeMusicAndSounds() {
		if (SceneManager.getInstance().canMusic) {
			playMusic(false);
			// The car's sound resumes only when sound is on, because the call sits inside the
			// sound check.
			car.resumeSound();
		}
		// The race time goes on only where the race does: not behind a window.
		if (!isWindowShown()) {
			timerText.resume();
		}
	}

	/**
	 * The pause window or a result window is up, so the race is not running.
	 */
	private static boolean isWindowShown() {
		return PauseWindow.isShown || GameOverWindow.isShown() || LevelCompleteWindow.isShown();
	}

	public void resumeGame() {
		// The reverse of pauseGame: hide the pause window, let the scene update again (which
		// restarts its physics and timer handlers), then restore sound and brightness.
		pauseMenu.setVisible(false);
		pauseMenu.setIgnoreUpdate(true);
		setIgnoreUpdate(false);
		resumeMusicAndSounds();
		setBright();
	}

	public void saveEntity(final Entity e) {
		// Every entity that should be disposed with the scene must pass through here.
		entities.add(e);
	}

	public void setRaceStarted() {
		raceStarted = true;
		// The timer starts only here, not at construction.
		timerText.start();
	}

	public void pauseGame() {
		// Ignoring updates on the scene stops its registered handlers, including the physics
		// world. The pause window was built on the separate HUD and keeps updating.
		pauseMusicAndSounds();
		pauseMenu.setVisible(true);
		pauseMenu.setIgnoreUpdate(false);
		setIgnoreUpdate(true);
	}
}
