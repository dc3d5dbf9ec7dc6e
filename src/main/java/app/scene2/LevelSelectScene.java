/*
 * Shows a paged grid of level tiles and starts the chosen level. The constructor reads how many
 * levels are unlocked, lays the pages out side by side at 800 pixel steps, adds a HUD with header,
 * back and arrow buttons, and then jumps to the page of the highest unlocked level. The camera
 * chases the world entity, so an arrow press changes page by sliding that entity 800 pixels, and
 * currentPage must stay in step with its position. Touching an unlocked tile starts the game at
 * that level after a short scale animation.
 */
package app.scene2;

import app.resources.ScoreStore;
import app.resources.SceneManager;
import app.resources.SceneManager.SceneType;
import app.scene.OverlayScene;
import stage.Stage;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.util.modifier.ease.EaseBackOut;

public class LevelSelectScene extends OverlayScene {

	private HUD hud;

	/**
	 * Anchor that the camera chases; at rest its x is 400 plus 800 times the shown page, so moving
	 * it moves the view.
	 */
	private Entity world;

	/** Page logic specific vars **/
	private final static int levelCount = Stage.FIRST.getLimit() - 1;
	/**
	 * Pages hold 15 tiles, so this rounds up: a levelCount of 20 gives 2 pages, 30 gives 2 and 31
	 * gives 3.
	 */
	private static final int pageCount = (levelCount % 15 == 0) ? levelCount / 15
			: (levelCount / 15) + 1;
	private int currentPage = 0;

	/**
	 * Count of playable levels; tiles whose zero-based id is below it are touchable.
	 */
	private int unlockedLevel;

	/**
	 * -1 means no tile has been touched yet, and selectLevel ignores it.
	 */
	private int selectedLevel = -1;
	private Font font;
	/**
	 * True while a page slide runs, so a second 800 pixel move can't start mid-slide and leave
	 * currentPage out of step with the world position.
	 */
	private boolean moving;

	public LevelSelectScene() {





		font = resources.font;

		// get the unlocked level from the leveldata store
		unlockedLevel = ScoreStore.getInstance().getCount(
				Stage.getCurrentStage());

		setBackground(new Background(92f / 255f, 157f / 255f, 204f / 255f));

		world = new Entity();
		attachChild(world);
		world.setPosition(400, 225);

		camera.setChaseEntity(world);

		// Tiles are built before positionCamera, which recomputes currentPage from unlockedLevel.
		buildLevelButtons();
		buildHud();
		positionCamera();
	}

	/**
	 * Builds the Hud element for this menu and sets as camera heads up display
	 */
	private void buildHud() {

		hud = new HUD();

		Sprite header = new Sprite(400 - resources.headerTexture.getWidth()/2, 0, resources.headerTexture, vertexBufferManager);

		hud.attachChild(header);

		// Drops the header from one and a half heights above the top to y 0, with a slight
		// overshoot from the back-out ease.
		header.registerEntityModifier(new MoveYModifier(0.9f, -header
				.getHeight() * 1.5f, 0, EaseBackOut.getInstance()));

		
		Sprite backButton = new Sprite(5, 5, resources.backButtonTexture,
				vertexBufferManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float x,
					float y) {
				// A move event also triggers this, so dragging onto the button goes back; the
				// camera is reset before the menu takes over.
				if (pSceneTouchEvent.isActionDown()
						|| pSceneTouchEvent.isActionMove()) {
					onLoadResources();
					SceneManager.getInstance().returnToMenu();
				}
				return false;
			}
		};

		hud.attachChild(backButton);
		hud.registerTouchArea(backButton);

		final Sprite nav1 = new Sprite(20,
				165, resources.arrowTexture, vertexBufferManager) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float x,
					float y) {

				if (pSceneTouchEvent.isActionDown() && currentPage > 0
						&& !moving) {
					moving = true;
					// Sliding the world left by 800 makes the chasing camera show the previous
					// page; the flag clears only when this 0.2 second move ends.
					MoveXModifier mx = new MoveXModifier(.2f, world.getX(),
							world.getX() - 800f) {
						protected void onModifierFinished(IEntity pItem) {
							super.onModifierFinished(pItem);
							moving = false;
						};
					};
					LevelSelectScene.this.world.registerEntityModifier(mx);

					// Press feedback that nudges the arrow from x 5 back to its rest x 20; the
					// same nudge plays on the first page, where no slide happens.
					PathModifier xx = new PathModifier(.5f, new Path(new float[] { 5,
							20 }, new float[] { 165, 165 }));
					this.registerEntityModifier(xx);
					currentPage--;
				}
				else if (pSceneTouchEvent.isActionDown())
				{
					PathModifier xx = new PathModifier(.5f, new Path(new float[] { 5,
							20 }, new float[] { 165, 165 }));
					this.registerEntityModifier(xx);
				}
				return false;
			}
		};
		// Gives the right arrow the same 20 pixel margin from the right edge of the 800 wide
		// screen.
		final float rightx = 800 - resources.arrowTexture.getWidth() - 20;
		final Sprite nav2 = new Sprite(rightx,
				165, resources.arrowTexture, vertexBufferManager) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float x,
					float y) {
				
				if (pSceneTouchEvent.isActionDown() && !moving
						&& currentPage < pageCount - 1) {
					moving = true;
					MoveXModifier mx = new MoveXModifier(.2f, world.getX(),
							world.getX() + 800f) {
						protected void onModifierFinished(IEntity pItem) {
							super.onModifierFinished(pItem);
							moving = false;
						};
					};
					world.registerEntityModifier(mx);

					PathModifier xx = new PathModifier(.5f, new Path(new float[] {
							rightx + 15, rightx }, new float[] { 165, 165 }));
					this.registerEntityModifier(xx);
					currentPage++;
				}
				else if (pSceneTouchEvent.isActionDown())
				{
					PathModifier xx = new PathModifier(.5f, new Path(new float[] {
							rightx + 15, rightx }, new float[] { 165, 165 }));
					this.registerEntityModifier(xx);
				}
				return false;
			}
		};

		nav2.setRotation(180);
		
		nav1.setScale(.75f);
		nav2.setScale(.75f);

		hud.attachChild(nav1);
		hud.attachChild(nav2);

		hud.registerTouchArea(nav1);
		hud.registerTouchArea(nav2);
		
		camera.setHUD(hud);
	}

	private void buildLevelButtons() {
		int id = 0;
		// Each page holds a 5 by 3 grid that starts at x 115, y 80 with steps of 120 and 115, and
		// each page is shifted 800 pixels right; id counts tiles across all pages.
		for (int i = 0; i < pageCount; i++) {
			int pageOffset = i * 800;
			int y = 80;
			for (int row = 0; row < 3; row++) {
				int x = 115;
				for (int column = 0; column < 5; column++) {
					int offsetX = 28;
					// Wider text offset for labels (id + 1) of 10 and above, which have two digits.
					if (id + 1 >= 10)
						offsetX = 35;
					// Unlocked tiles use frame 0 and get a touch area; locked tiles use frame 1
					// and have no touch handling.
					if (id < unlockedLevel) {

						// Captures this tile's id before the increment, so the handler keeps its
						// own level.
						final int index = id++;
						AnimatedSprite s = new AnimatedSprite(pageOffset + x,
								y, resources.levelTileTexture,
								vertexBufferManager) {
							@Override
							public boolean onAreaTouched(TouchEvent event,
									float pTouchAreaLocalX,
									float pTouchAreaLocalY) {
								if (event.isActionDown()) {
									selectedLevel = index;
									// This 0.08 second scale matches the delay in selectLevel, so
									// the tile finishes growing as the game starts.
									this.registerEntityModifier(new ScaleModifier(0.08f, 1f, 1.5f));
									selectLevel(selectedLevel);
								}
								return true;
							}
						};
						attachChild(s);
						s.attachChild(new Text(offsetX, 20, font, ""
								+ (index + 1), vertexBufferManager));
						s.setCurrentTileIndex(0);
						registerTouchArea(s);
					} else {
						AnimatedSprite locked = new AnimatedSprite(pageOffset + x, y,
								resources.levelTileTexture, vertexBufferManager);
						attachChild(locked);
						locked.setCurrentTileIndex(1);
						locked.attachChild(new Text(offsetX, 20, font, ""
								+ (id + 1), vertexBufferManager));
						id++;
					}

					x += 120;
					// Stops once the tile with id levelCount exists; with levelCount 20 the second
					// page ends at the tile labeled 21, while with 30 the loops end first, at
					// label 30.
					if (id > levelCount)
						break;
				}
				if (id > levelCount)
					break;
				y += 115;
			}
		}
	}

	private void selectLevel(final int level) {
		// level is zero-based and unlockedLevel is a count, hence level + 1.
		if (level != -1 && level+1 <= unlockedLevel) {
			this.registerUpdateHandler(new TimerHandler(0.08f,
					new ITimerCallback() {
						
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
								// The chase and HUD are cleared so the game starts with a plain
								// camera, which is then re-centered on the first screen.
								LevelSelectScene.this.camera.setChaseEntity(null);
								LevelSelectScene.this.camera.setHUD(null);
								SceneManager.getInstance().setRoundCounter(level+1);
								SceneManager.getInstance().startGame(true);

								LevelSelectScene.this.camera.setCenterDirect(400f, 225f);
								LevelSelectScene.this.unregisterUpdateHandler(pTimerHandler);
							
						}
					}));

		}
	}

	private void positionCamera() {
		// Opens on the page of the highest unlocked level: 15 gives page 0 and 16 gives page 1; 0
		// also gives page 0 because Java division truncates.
		currentPage = ((unlockedLevel - 1) / 15);

		// If the count passes a limit that is a multiple of 15, the page would be one past the
		// last; for limit 30 and count 31 it drops from 2 to 1.
		if (unlockedLevel > Stage.getCurrentStage().getLimit()
				&& Stage.getCurrentStage().getLimit() % 15 == 0)
			currentPage--;

		// The chase is paused while world and camera are both set to the page center, for example
		// x 1200 for page 1, so chasing resumes without a jump.
		camera.setChaseEntity(null);
		world.setPosition(400 + (currentPage * 800), 225);
		camera.setCenterDirect(400 + (currentPage * 800), 225);
		camera.setChaseEntity(world);
	}

	@Override
	public void onLoadResources() {
		// Returns the shared camera to the first screen with no HUD, chase or zoom; both back
		// paths call this before leaving.
		camera.setHUD(null);
		camera.setChaseEntity(null);
		camera.setCenterDirect(400f, 225f);
		camera.setZoomFactorDirect(1f);
		camera.setCenterDirect(400, 225);
	}

	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_LEVELS;
	}

	@Override
	public void onBackPressed() {
		onLoadResources();
		SceneManager.getInstance().returnToMenu();
	}

	@Override
	public void onPause() {
		// Pausing also rewinds, so the track restarts from the beginning on resume; nothing
		// happens while sound is off.
		if(SceneManager.getInstance().soundEnabled)
		{
			if(resources.music!=null && resources.music.isPlaying())
			{
				resources.music.pause();
				resources.music.seekTo(0);
			}
		}

	}

	@Override
	public void onResume() {
		if(SceneManager.getInstance().soundEnabled)
		{
			if(resources.music!=null && !resources.music.isPlaying())
			{
				resources.music.play();
			}
		}
	}

}
