package com.talsarex.maluchracing.scene;

import app.scene.OverlayScene;
import app.scene.PhysicsSprite;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;

import app.sprite.AiCar;
import app.sprite.ControlPanel;
import app.sprite.CountdownModifier;
import app.sprite.LevelSelectPanel;
import app.sprite.MenuPanel;
import app.sprite.PlayerCar;
import app.sprite.SwingingSprite;
import app.sprite.TimerText;
import app.sprite.TrackBar;

import app.resources.GameResources;
import app.resources.SceneManager;
import app.resources.ScoreStore;
import app.effects.PolylineUtils;
import stage.Stage;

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
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.SAXUtils;
import org.andengine.util.level.IEntityLoader;
import org.andengine.util.level.LevelLoader;
import org.andengine.util.modifier.ease.EaseSineInOut;
import org.xml.sax.Attributes;

@SuppressWarnings("all")
public class GameScene extends OverlayScene {
	private PhysicsWorld physicsWorld;
	private PhysicsSprite car;
	private PhysicsSprite opponentCar;
	private boolean zoomed = false;
	private float groundStartY = 240.0f;
	private boolean disposed;
	private ArrayList entities;
	private ArrayList parallaxEntities;
	private ControlPanel pauseMenu;
	private ArrayList<Vector2> terrainPoints;
	private ParallaxBackground parallaxBackground;
	private HUD hud;
	private TrackBar marker;
	private float endX;
	private float endY;
	private int bestTime;
	private boolean countdownShown;
	private boolean introPending;
	public static TimerText pauseButton;

	private Vector2[] terrainVertices;

	public native void disposeNetwork();
	
	public GameScene() {
		leftHeld = false;
		rightHeld = false;
		disposed = false;
		entities = new ArrayList(45);
		parallaxEntities = new ArrayList(4);
		createPhysicsWorld();
		createBackground();
		createHud();
		pauseMenu = new ControlPanel(hud, vertexBufferManager);
		loadLevel(SceneManager.getInstance().getRoundCounter());

		if (SceneManager.getInstance().soundOn) {
			playMusic(true);
		}
		camera.setZoomFactorDirect(0.65f);

		if (SceneManager.getInstance().getRoundCounter() == 1) {
			introPending = false;
			registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {

				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					unregisterUpdateHandler(pTimerHandler);
					spawnIntroSprite();
				}
			}));
		} else {
			introPending = true;
		}
	}
	
	public void startIntro() {
		introPending = true;
		showCountdown();
	}

	/**
	 * Teardown runs on the update thread so no physics step or entity update can see a
	 * half-destroyed world. Joints are destroyed before bodies, and connectors are cleared before
	 * bodies so no sprite reads a destroyed body.
	 */
	private void destroyPhysicsWorld() {
		this.engine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				clearUpdateHandlers();
				// Joints and bodies are first copied into lists because destroying them while
				// walking the world's own iterators would change the collections being iterated.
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
				// The field is nulled before disposeEntities runs; deactivateBodies would throw if
				// called after this point.
				physicsWorld = null;
				disposeEntities();
			}
		});

	}

	private void createBackground() {
		// The three floats are the background clear colour. The subclass feeds the background the
		// camera's accumulated horizontal travel, so layers scroll with the car rather than with
		// time.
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
		for (final Sprite parallaxLayer : (ArrayList<Sprite>) resources.getParallaxSprites()) {
			addManagedEntity(parallaxLayer);
			final ParallaxBackground.ParallaxEntity back = new ParallaxBackground.ParallaxEntity(
					parallaxFactor, parallaxLayer);
			parallaxEntities.add(back);
			parallaxBackground.attachParallaxEntity(back);
			// Layer factors step 0, -0.03, -0.09, -0.15 and so on: the first layer stands still
			// and each later layer scrolls further in the opposite direction to camera travel.
			parallaxFactor -= layerNo == 0 ? .03f : 0.06f;
			layerNo++;
		}
		setBackground(parallaxBackground);
	}

	private void showCountdown() {
		countdownShown = true;
		// The initial string "START!321" sizes the text's glyph buffer to hold every label the
		// countdown will show; the capacity of 9 covers its longest text.
		final Text countdown = new Text(480, -15,
				resources.titleFont, "START!321", 9,
				vertexBufferManager);
		countdown.setText("3");
		countdown.setHorizontalAlign(HorizontalAlign.CENTER);
		addManagedEntity(countdown);
		this.attachChild(countdown);
		final CountdownModifier mod = new CountdownModifier(this, countdown,
				1f, 1f, 3f, EaseSineInOut.getInstance());
		countdown.registerEntityModifier(mod);
	}

	private void createFlag() {
		// spawnX is static, so it is shared with any code reading getSpawnX and is overwritten by
		// each new scene. It sits 300 units left of the second-to-last terrain point, the finish
		// line before the closing drop point.
		spawnX = terrainPoints.get(terrainPoints.size() - 2).x - 300;
		final Sprite flag = new Sprite(spawnX,
				terrainPoints.get(terrainPoints.size() - 3).y - 80,
				resources.flag, vertexBufferManager);
		flag.setZIndex(6);
		addManagedEntity(flag);
		attachChild(flag);
	}

	private void createHud() {
		hud = new HUD();
		addManagedEntity(hud);
		pauseButton = new TimerText(8, 8, resources.timeFont,
				vertexBufferManager);
		shrinkText(pauseButton);
		pauseButton.setZIndex(7);
		pauseButton.pause();
		addManagedEntity(pauseButton);

		bestTime = ScoreStore.getInstance().getScore(Stage.getCurrentStage(),
				SceneManager.getInstance().getRoundCounter());
		// Best time is kept in milliseconds. For example, 83456 ms gives min 1, sec 23, mil 456,
		// which prints as 01:23:45 because only hundredths are shown.
		final int min = bestTime / 60000, sec = bestTime % 60000 / 1000, mil = bestTime % 60000 % 1000;
		final String timeText = String.format(Locale.US, "%02d:%02d:%02d", min, sec, mil / 10);
		final Text best = new Text(8, 32, resources.timeFont, "best: " + timeText,
				vertexBufferManager);
		shrinkText(best);
		addManagedEntity(best);

		final Sprite speedo = new Sprite(723, 1,
				resources.speedometer, vertexBufferManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent e, final float x,
					final float y) {
				if (!ControlPanel.isShown && !MenuPanel.isShown() && !LevelSelectPanel.isShown()) {
					pauseGame();
					showOverlay(GameScene.this);
				}
				return true;
			}
		};
		addManagedEntity(speedo);
		speedo.setScale(0.85f);

		final AnimatedSprite right = new AnimatedSprite(650, 300,
				resources.pedals, vertexBufferManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent e, final float x,
					final float y) {
				// A move event with the pedal not yet held counts as a press, so a finger sliding
				// onto the pedal starts it. Any non-move event that is not a down (up or cancel)
				// releases it.
				if (e.isActionDown() || (rightHeld == false && e.isActionMove())) {
					// The first pedal press starts the countdown when the intro is pending.
					// countdownShown stops a second countdown from being created.
					if (!countdownShown && introPending) {
						showCountdown();
					}
					rightHeld = true;
					controlsActive = true;
					setCurrentTileIndex(1);
					// While zoomed, pressing gas zooms out quickly to 0.5 and releasing eases back
					// to 0.65 at a slower rate.
					if (zoomed) {
						camera.setMaxZoomFactorChange(0.05f);
						camera.setZoomFactor(0.5f);
					}
					if (car != null) {
						((PlayerCar) car).getGasParticles()
								.setParticlesSpawnEnabled(true);
						((PlayerCar) car)
								.getIdleParticles().setParticlesSpawnEnabled(false);
					}
				} else if (!e.isActionMove()) {
					rightHeld = false;
					controlsActive = false;
					setCurrentTileIndex(0);
					if (zoomed) {
						camera.setMaxZoomFactorChange(0.015f);
						camera.setZoomFactor(0.65f);
					}
					if (car != null) {
						((PlayerCar) car)
								.getGasParticles().setParticlesSpawnEnabled(false);
						((PlayerCar) car)
								.getIdleParticles().setParticlesSpawnEnabled(true);
					}
				}
				return true;
			}
		};

		final AnimatedSprite left = new AnimatedSprite(0, 300, resources.pedals,
				vertexBufferManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent e, final float x,
					final float y) {
				if (e.isActionDown() || (leftHeld == false && e.isActionMove())) {
					if (!countdownShown && introPending) {
						showCountdown();
					}
					leftHeld = true;
					controlsActive = true;
					leftAltHeld = true;
					setCurrentTileIndex(1);
				} else if (!e.isActionMove()) {
					leftHeld = false;
					controlsActive = false;
					leftAltHeld = false;
					setCurrentTileIndex(0);
				}
				return true;
			}
		};
		right.setTag(4);
		left.setTag(3);
		speedo.setTag(7);
		pauseButton.setTag(5);
		best.setTag(6);
		addManagedEntity(right);
		addManagedEntity(left);
		hud.attachChild(pauseButton);
		hud.attachChild(best);
		if (bestTime == 0) {
			best.setVisible(false);
		}
		// Touch binding keeps move and up events going to the pedal that got the down, even after
		// the finger leaves it. Without this a pedal could stay held.
		hud.setTouchAreaBindingOnActionDownEnabled(true);
		hud.setTouchAreaBindingOnActionMoveEnabled(true);
		hud.registerTouchArea(speedo);
		hud.registerTouchArea(right);
		hud.registerTouchArea(left);

		hud.attachChild(speedo);
		hud.attachChild(right);
		hud.attachChild(left);
		// Front-to-back traversal lets the topmost HUD element take the touch first.
		this.hud.setOnAreaTouchTraversalFrontToBack();
		this.camera.setHUD(hud);
	}

	private void createPlayerCar() {
		car = new PlayerCar(250, 0, vertexBufferManager,
				physicsWorld, activity, this);
		car.setZIndex(5);
		addManagedEntity(car);
		attachChild(car);
	}

	private void createOpponentCar() {
		opponentCar = new AiCar(250, 0, vertexBufferManager, physicsWorld,
				activity, this);
		opponentCar.setZIndex(3);
		addManagedEntity(opponentCar);
		attachChild(opponentCar);
	}

	private void createPhysicsWorld() {
		// Fixed 60 Hz step with gravity pointing down in screen coordinates (+y). Continuous
		// physics stops fast cars from tunnelling through the thin chain terrain.
		physicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0.0f, 9.8f),
				false);
		this.physicsWorld.setContinuousPhysics(true);
		registerUpdateHandler(physicsWorld);
	}

	private void createMarker() {
		marker = new TrackBar(250, spawnX, vertexBufferManager);
		marker.setTag(8);
		marker.setZIndex(0);
		addManagedEntity(marker);
		hud.attachChild(marker);
		hud.sortChildren();
	}

	private void createInvisibleWall() {
		// A thin static box placed just behind the start position. Its mask 0xFFFD excludes
		// category 0x0002, so only bodies in that category pass through it. The rectangle is
		// hidden and exists only to drive the body.
		final Rectangle wall = new Rectangle(206, 150f + 0, 4f, 50f + 0,
				vertexBufferManager);

		addManagedEntity(wall);

		final FixtureDef gr = PhysicsFactory.createFixtureDef(1f, 0.01f, 0.01f, false,
				(short) 0x0001, (short) 0xFFFD, (short) 0);
		final Body bd = PhysicsFactory.createBoxBody(physicsWorld, wall,
				BodyDef.BodyType.StaticBody, gr);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(wall, bd,
				true, false));

		wall.setZIndex(6);
		this.attachChild(wall);
		wall.setVisible(false);
	}

	private void spawnIntroSprite() {
		final float x = getCenteredX(resources.tiltHint);
		final float y = -GameResources.getInstance().tiltHint
				.getHeight();
		final SwingingSprite hint = new SwingingSprite(this, x, y,
				resources.tiltHint, vertexBufferManager);
		hud.attachChild(hint);
		hint.setZIndex(3);
		hud.sortChildren();
		hint.swing();
	}

	private static float spawnX;

	public static float getSpawnX() {
		return spawnX;
	}

	private void loadLevel(final int level) {
		terrainPoints = new ArrayList<Vector2>(900);
		// The terrain is framed by off-screen points. A deep point at y=800 and a point at x=-150
		// come first, and a final point 200 to the right at y=800 is added later, so the rendered
		// polygon closes downward at both ends.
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
				SceneManager.getInstance().setInterstitialFrequency(SAXUtils
						.getIntAttributeOrThrow(attributes, "cameraMove"));
				return GameScene.this;
			}
		});
		levelLoader.registerEntityLoader("ground", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(final String pEntityName,
					final Attributes pAttributes) {

				final String[] pointMap = SAXUtils.getAttributeOrThrow(
						pAttributes, "points").split(",");

				// Points come as flat "x,y,x,y" pairs, so the count must be even or p+1 runs past
				// the end. The first pair's y is also copied to x=-150 so the ground is level
				// before the first authored point.
				for (int p = 0; p < pointMap.length; p += 2) {
					if (p == 0) {
						groundStartY = Float.valueOf(pointMap[p + 1]);
						terrainPoints.add(new Vector2(-150, groundStartY));
					}
					terrainPoints.add(new Vector2(Float.valueOf(pointMap[p]),
							Float.valueOf(pointMap[p + 1])));
				}
				// The finish is the last authored point, recorded before the closing drop point is
				// appended.
				endX = terrainPoints.get(terrainPoints.size() - 1).x;
				endY = terrainPoints.get(terrainPoints.size() - 1).y;
				terrainPoints.add(new Vector2(terrainPoints.get(terrainPoints
						.size() - 1).x + 200, 800));

				// Near-duplicate points are removed before rounding; ChainShape rejects vertices
				// that are too close together.
				PolylineUtils.removeClosePoints(terrainPoints, 2f);
				PolylineUtils.roundCorners(terrainPoints, 15.0f);
				// Order matters here. Flag and marker read spawnX and terrainPoints, which must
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
				SAXUtils.getAttributeOrThrow(pAttributes, "type");
				createPlayerCar();
				createOpponentCar();
				sortChildren();
				return null;
			}
		});
		try {
			// The level path is always built from Stage.FIRST, whatever the current stage.
			levelLoader.loadLevelFromAsset(activity.getAssets(), "levels/"
					+ Stage.FIRST.toString() + "/lvl" + level + ".gdlvl");
		} catch (final IOException e) {
			e.printStackTrace();
		}
		sortChildren();
	}

	private void createTerrain() {
		final ChainShape chain = new ChainShape();
		terrainVertices = new Vector2[terrainPoints.size()];
		for (int i = 0; i < terrainPoints.size(); i++) {
			// Box2D works in metres at 32 pixels per metre. Vertices are stored in metres and
			// scaled back by 32 for rendering.
			terrainVertices[i] = new Vector2(terrainPoints.get(i).x / 32,
					terrainPoints.get(i).y / 32);
		}
		chain.createChain(terrainVertices);
		final FixtureDef def = new FixtureDef();
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		final Body groundBody = physicsWorld.createBody(bodyDef);
		groundBody.setUserData("g");
		def.friction = 3f;
		def.shape = chain;
		groundBody.createFixture(def);
		// The fixture copies the shape, so the native chain can be freed right after
		// createFixture.
		chain.dispose();
		float[] p;
		p = new float[terrainVertices.length];
		final float[] q = new float[terrainVertices.length];
		for (int i = 0; i < terrainVertices.length; i++) {
			p[i] = terrainVertices[i].x * 32;
			q[i] = terrainVertices[i].y * 32;
		}

		Stage.getCurrentStage();

		final Entity ground = new TexturedPolygon(0, 0, p, q,
				resources.grassRegion, vertexBufferManager);
		addManagedEntity(ground);
		attachChild(ground);

		p = new float[terrainVertices.length];
		final float[] s = new float[terrainVertices.length];
		for (int i = 0; i < terrainVertices.length; i++) {
			p[i] = terrainVertices[i].x * 32;
			// The dirt layer is the same outline shifted 11 pixels down, so a strip of grass shows
			// above it.
			s[i] = terrainVertices[i].y * 32 + 11;
		}
		
		final TexturedPolygon ground2 = new TexturedPolygon(0 , 0, p, s,
				resources.dirtRegion, vertexBufferManager);
		ground.setCullingEnabled(true);
		ground2.setCullingEnabled(true);
		addManagedEntity(ground2);

		attachChild(ground2);
	}

	private void playMusic(final boolean fromBeginning) {
		if (resources.gameMusic != null
				&& !resources.gameMusic.isPlaying()) {
			if (fromBeginning) {
				resources.gameMusic.seekTo(0);
			}
			resources.gameMusic.play();
		}
	}

	public static boolean leftHeld = false,
			rightHeld = false,
			controlsActive = false,
			leftAltHeld = false;

	public static void shrinkText(final Text text) {
		text.setScaleCenterX(0);
		text.setScaleCenterY(0);
		text.setScale(0.75f);
	}

	public void disposeEntities() {
		// Requires that the car has been created; a level without a "maluch" entry leaves car null
		// and this throws.
		this.car.setIgnoreUpdate(true);
		for (final ParallaxBackground.ParallaxEntity parallaxEntity : (ArrayList<ParallaxBackground.ParallaxEntity>) parallaxEntities) {
			this.parallaxBackground.detachParallaxEntity(parallaxEntity);
		}
		for (final Entity entity : (ArrayList<Entity>) entities) {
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
		final Iterator<Body> bodies = physicsWorld.getBodies();
		while (bodies.hasNext()) {
			bodies.next().setActive(false);
		}
	}

	public int getBestTime() {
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

	public TrackBar getMarker() {
		return marker;
	}

	public PhysicsSprite getOpponentCar() {
		return opponentCar;
	}

	@Override
	public void onLoadResources() {
		// Runs only once per scene. It tears down physics, restores the default camera and
		// releases game textures. The disposed flag guards against repeated back presses.
		if (!disposed) {
			disposeNetwork();
			MenuPanel.clearShown();
			LevelSelectPanel.clearShown();
			
			if (physicsWorld != null) {
				destroyPhysicsWorld();
			}
			
			camera.setCenterDirect(400, 225);
			camera.setZoomFactorDirect(1.0f);
			camera.setCenterDirect(400, 225);
			camera.setHUD(null);
			resources.unloadGameTextures();
			onPause();
			disposed = true;
		}
	}

	public boolean isZoomed() {
		return zoomed;
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME;
	}

	@Override
	public void onBackPressed() {
		if (!ControlPanel.isShown
				&& !MenuPanel.isShown() && !LevelSelectPanel.isShown()) {
			pauseGame();
			showOverlay(GameScene.this);
		} else {

			if (ControlPanel.isShown) {
				resumeGame();
			} else {
				onLoadResources();
				SceneManager.getInstance().returnToMenu();
			}
		}
	}

	@Override
	public void onPause() {
		// onPause and onResume dereference both cars, so they require the level to have created
		// them.
		car.update();
		opponentCar.update();
		if (SceneManager.getInstance().soundOn && resources.gameMusic != null
				&& resources.gameMusic.isPlaying()) {
			resources.gameMusic.pause();
		}
	}

	@Override
	public void onResume() {
		if (SceneManager.getInstance().soundOn) {
			playMusic(false);
			// The car is reset only when sound is on, because the call sits inside the sound
			// check.
			car.reset();
		}
	}

	public void resumeGame() {
		pauseMenu.setVisible(false);
		pauseMenu.setIgnoreUpdate(true);
		setIgnoreUpdate(false);
		onResume();
		hideOverlay();
		pauseButton.resume();
	}

	public void addManagedEntity(final Entity e) {
		entities.add(e);
	}

	public void enableZoom() {
		zoomed = true;
		pauseButton.start();
	}

	public void pauseGame() {
		pauseButton.pause();
		onPause();
		pauseMenu.setVisible(true);
		pauseMenu.setIgnoreUpdate(false);
		// Ignoring updates on the scene freezes physics and cars while the pause menu stays live.
		setIgnoreUpdate(true);
	}
}
