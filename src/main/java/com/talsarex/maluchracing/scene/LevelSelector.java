/*
 * Shows the current world's levels as numbered boxes, 3 rows by 5 per page, with pages placed side
 * by side one 800-pixel screen width apart. The camera chases an invisible entity, and paging is
 * done by sliding that entity one screen width. The constructor builds the boxes, then the HUD
 * with title, back button and arrows, then jumps to the page of the highest reached level. The
 * arrow handlers and the swipe modifiers share currentPage and is_moved. Leaving by a level or
 * back resets the camera's HUD and chase entity.
 */
package com.talsarex.maluchracing.scene;

import com.talsarex.maluchracing.base.BaseScene;
import com.talsarex.maluchracing.manager.LevelSaver;
import com.talsarex.maluchracing.manager.SceneManager;
import com.talsarex.maluchracing.manager.SceneManager.SceneType;
import com.talsarex.maluchracing.menu.WORLD_NAME;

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

public class LevelSelector extends BaseScene {

	// =================================================
	// CONSTANS
	// =================================================
	private static final float ARROWS_POSITION_Y = 165f;
	private static final float ARROW_MARGIN = 20f;
	private static final int BOX_HEIGHT = 90;
	private static final int BOX_WIDTH = 90;
	private static final int CAMERA_HEIGHT = 450;
	private static final int CAMERA_WIDTH = 800;
	private static final int COLUMNS_PER_SCREEN = 5;
	private static final int PADDING_X = 30;
	private static final int PADDING_Y = 25;
	private static final int ROWS_PER_SCREEN = 3;
	private static final int START_Y = 15;

	/**
	 * Box count is one less than the first world's level count.
	 */
	private static final int LEVELS = WORLD_NAME.FIRST.getLevels() - 1;
	/**
	 * Ceiling division by the 15 boxes per page: LEVELS 16 gives 16 / 15 = 1 with remainder 1, so
	 * 2 pages, while LEVELS 30 gives exactly 2.
	 */
	private static final int LEVEL_PAGES = LEVELS % (ROWS_PER_SCREEN * COLUMNS_PER_SCREEN) == 0 ? LEVELS / (ROWS_PER_SCREEN * COLUMNS_PER_SCREEN)
			: LEVELS / (ROWS_PER_SCREEN * COLUMNS_PER_SCREEN) + 1;

	// =================================================
	// PRIVATE VARIABLES
	// =================================================
	private boolean is_moved;
	private Font font;

	private Entity entitySwipe;
	private HUD hud;

	private int currentPage = 0;
	/**
	 * Read once at construction, so locks reflect progress at the time the scene was built.
	 */
	private int maxLevelReached = LevelSaver.getInstance().getlevelReached(WORLD_NAME.getCurrentWorld());
	private int levelClicked = -1;

	// =================================================
	// CONSTRUCTORS
	// =================================================
	public LevelSelector() {
		
		font = resourcesManager.font_menu;
	
		setBackground(new Background(0.36078432f, 0.61568627f, 0.8f));

		// Starts at the centre of the first page, (400, 225); moving it is what scrolls the view.
		entitySwipe = new Entity();
		attachChild(entitySwipe);
      
		
		
		entitySwipe.setPosition(CAMERA_WIDTH /2, CAMERA_HEIGHT /2);
		camera.setChaseEntity(entitySwipe);
	
		
		createLevelBoxes();
		createHud();
		setProperPage();
	}

	// =================================================
	// PRIVATE METHODS
	// =================================================
	private void createLevelBoxes() {
		int levelNumber = 0;
		for (int j = 0; j < LEVEL_PAGES; j++) {
			// x must be calculated before every page
			int x = j * CAMERA_WIDTH;
			// y is set to start position Y before every page
			int y = 80;
			for (int row = 0; row < ROWS_PER_SCREEN; row++) {
				// Left margin centring a row: (800 - (5 * 90 + 30 * 4)) / 2 = 115, so boxes start
				// at 115, 235, 355, 475 and 595 from the page origin.
				x += (CAMERA_WIDTH - (COLUMNS_PER_SCREEN * BOX_WIDTH + PADDING_X * (COLUMNS_PER_SCREEN - 1))) / 2;
				for (int i = 0; i < COLUMNS_PER_SCREEN; i++) {

					// Numbers run on across pages, so the first box of page 2 is 16.
					levelNumber++;
					int textX;
					if(levelNumber < 10) {
						textX = 28;
					} else {
						textX = 35;
					}
				
					// Levels above the highest reached one are shown locked
					if (levelNumber > maxLevelReached) {
						// Locked boxes show tile 1 and get no touch area, so they never react.
						AnimatedSprite lock_level = new AnimatedSprite(x, y,
								resourcesManager.levelBoxesRegion, vbom);
						attachChild(lock_level);
						lock_level.setCurrentTileIndex(1);
						Text text = new Text(textX, 20, font, String.valueOf(levelNumber), vbom);
						lock_level.attachChild(text);
						
					} else {

						// Zero-based index: box 1 loads 0, and loadLevel adds 1 back before
						// passing it to SceneManager.
						final int levelToLoad = levelNumber - 1;
						AnimatedSprite levelBox = new AnimatedSprite(x, y,
								resourcesManager.levelBoxesRegion, vbom) {
							@Override
							public boolean onAreaTouched(TouchEvent event,
									float x, float y) {
								// On press the box grows from 1 to 1.5 over 0.08 s, the same delay
								// loadLevel waits before switching; returning true consumes the
								// touch.
								if (event.isActionDown()) {
									levelClicked = levelToLoad;
									registerEntityModifier(new ScaleModifier(0.08f, 1f, 1.5f));
									loadLevel(levelClicked);

								}
								return true;
							}
						};
						attachChild(levelBox);
						Text text = new Text(textX, 20, font,
								String.valueOf(levelNumber), vbom);
						levelBox.attachChild(text);
						levelBox.setCurrentTileIndex(0);
						registerTouchArea(levelBox);

					}
					x += PADDING_X + BOX_WIDTH;

					// Checked after the box is built, so it stops only once box LEVELS + 1 exists.
					// With LEVELS 16 on two pages, boxes 1 to 17 appear.
					if (levelNumber > LEVELS) break;

				}
				// Back to the page origin; the next row adds the 115 margin again.
				x = j * CAMERA_WIDTH;
				
				// y for new row moved one box height plus padding
				y += BOX_HEIGHT + PADDING_Y;
				
				// Ends the remaining rows of the last page.
				if (levelNumber > LEVELS) break;
			}
		}
	}

	private void loadLevel(final int level) {
		// -1 means nothing was clicked. With maxLevelReached 4, index 3 (level 4) passes and index
		// 4 is refused.
		if (level == -1 ||level+1 > maxLevelReached) return;
		
			
	
			// After 0.08 s the camera drops its chase entity and HUD, the one-based level id is
			// set, the game scene loads, and the camera is re-centred on the first page. The
			// handler then removes itself, so it fires once.
			registerUpdateHandler(new TimerHandler(0.08f, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					camera.setChaseEntity(null);
					camera.setHUD(null);
					SceneManager.getInstance().setLevelId(level + 1);
					SceneManager.getInstance().loadGameScene(true);
					camera.setCenterDirect(CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2);
					unregisterUpdateHandler(pTimerHandler);
					
					
				}
			}) );	
	

	}

	private void setProperPage() {
	
		// Page holding the highest reached level: 16 gives (16 - 1) / 15 = 1 and 15 gives 0; a
		// value of 0 also gives 0, since Java division truncates.
		currentPage = (maxLevelReached -1) / (ROWS_PER_SCREEN * COLUMNS_PER_SCREEN);
		// When the reached level passes the world's count and that count fills whole pages, step
		// back. With 15 levels and 16 reached, page 1 becomes page 0, the last real page.
		if((maxLevelReached > WORLD_NAME.getCurrentWorld().getLevels()) && 
				(WORLD_NAME.getCurrentWorld().getLevels() % (ROWS_PER_SCREEN * COLUMNS_PER_SCREEN) == 0)) {
			currentPage--;
		}
			// Chasing is off while the entity and camera both jump to the page centre (page 1
			// gives x 1200), then resumes from a camera already in place.
			camera.setChaseEntity(null);
			entitySwipe.setPosition(currentPage * CAMERA_WIDTH + CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2);
			camera.setCenterDirect(currentPage * CAMERA_WIDTH + CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2);
			camera.setChaseEntity(entitySwipe);
			
		
		
	}
	
	private void createHud() {
		hud = new HUD();
		Sprite level_napis = new Sprite(400f - resourcesManager.level_napis_region.getWidth()/2f, 0, resourcesManager.level_napis_region, vbom);
		hud.attachChild(level_napis);
		
		// The title drops from 1.5 times its height above the top to y 0 over 0.9 s, easing with a
		// back-out overshoot.
		level_napis.registerEntityModifier(	new MoveYModifier(0.9f, -level_napis.getHeight() * 1.5f , 0, EaseBackOut.getInstance() ));
		
		Sprite back_btn = new Sprite(15, 15, resourcesManager.back_btn_region, vbom) { 
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {
				// Fires on move as well as down, so dragging onto the button also leaves;
				// disposeScene resets the camera before the menu loads.
				if (event.isActionDown() || event.isActionMove()) {
					
					LevelSelector.this.disposeScene();
					SceneManager.getInstance().loadMenuScene(engine, false);
	
				}
				return false;
			}
		};
		hud.attachChild(back_btn);
		hud.registerTouchArea(back_btn);
		
	
		
		Sprite left_arrow = new Sprite(ARROW_MARGIN, ARROWS_POSITION_Y, resourcesManager.level_arrow_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {
				// Pages left only when not on the first page and no slide is running. is_moved
				// stays true until the 0.2 s slide ends, and currentPage changes at once rather
				// than when the slide ends.
				if (event.isActionDown()&& currentPage > 0 && !is_moved) {
					is_moved = true;
					MoveXModifier swipeModifier = new MoveXModifier(0.2f, entitySwipe.getX() , entitySwipe.getX() - CAMERA_WIDTH) {

						@Override
						protected void onModifierFinished(IEntity pItem) {
							
							super.onModifierFinished(pItem);
							is_moved = false;
						}
					};

					
					entitySwipe.registerEntityModifier(swipeModifier);
					PathModifier toLeftWall = new PathModifier(0.5f, new Path(new float[] { ARROW_MARGIN - 15, ARROW_MARGIN }, new float[] { ARROWS_POSITION_Y, ARROWS_POSITION_Y }));
					this.registerEntityModifier(toLeftWall);
					currentPage--;
				} else if (event.isActionDown()) {
					PathModifier toLeftWall = new PathModifier(0.5f, new Path(new float[] { ARROW_MARGIN - 15, ARROW_MARGIN }, new float[] { ARROWS_POSITION_Y, ARROWS_POSITION_Y }));
					this.registerEntityModifier(toLeftWall);
				}
				return false;
			}
		};
		
		// Mirrors the left arrow's 20 px margin from the right edge.
		final float ARROW_RIGHT_X = CAMERA_WIDTH - resourcesManager.level_arrow_region.getWidth() - ARROW_MARGIN;
		Sprite right_arrow = new Sprite(ARROW_RIGHT_X, ARROWS_POSITION_Y, resourcesManager.level_arrow_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {
				// Last page is LEVEL_PAGES - 1; with 2 pages, paging right stops on page 1.
				if (event.isActionDown() && !is_moved && currentPage < LEVEL_PAGES - 1) {
					is_moved = true;
					MoveXModifier swipeModifier = new MoveXModifier(0.2f, entitySwipe.getX(), entitySwipe.getX() + CAMERA_WIDTH) {
						@Override
						protected void onModifierFinished(IEntity pItem) {
							super.onModifierFinished(pItem);
							is_moved = false;
							
						}
					};
			
					entitySwipe.registerEntityModifier(swipeModifier);
				
					PathModifier toRightWall = new PathModifier(0.5f, new Path(new float[] { ARROW_RIGHT_X + 15, ARROW_RIGHT_X}, new float[] { ARROWS_POSITION_Y, ARROWS_POSITION_Y }));
					this.registerEntityModifier(toRightWall);
					currentPage++;
				} else if (event.isActionDown()) {
					PathModifier toRightWall = new PathModifier(0.5f, new Path(new float[] { ARROW_RIGHT_X + 15, ARROW_RIGHT_X }, new float[] { ARROWS_POSITION_Y, ARROWS_POSITION_Y }));
					this.registerEntityModifier(toRightWall);
				}
				return false;
			}
		};

		
	
		// The same arrow image, turned to point right.
		right_arrow.setRotation(180f);
		left_arrow.setScale(0.75f);
		right_arrow.setScale(0.75f);
		
		hud.attachChild(left_arrow);
		hud.attachChild(right_arrow);
		hud.registerTouchArea(left_arrow);
		hud.registerTouchArea(right_arrow);
		
		camera.setHUD(hud);
		
		
	}

	@Override
	public void onBackKeyPressed() {
		// Same exit path as the back button.
		this.disposeScene();
		SceneManager.getInstance().loadMenuScene(engine, false);
	}

	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_LEVELS;
	}

	@Override
	public void disposeScene() {
		// Puts the camera back to a plain centred view with zoom 1, so the next scene does not
		// inherit the scroll offset or HUD.
		camera.setHUD(null);
		camera.setChaseEntity(null);
		camera.setCenterDirect(400f, 225f);
		camera.setZoomFactorDirect(1f);
		camera.setCenterDirect(400f, 225f);
		
	}

	@Override
	public void resumeMusicAndSounds() {
		// Plays only when music is allowed, loaded and not already playing.
		if(SceneManager.getInstance().canMusic) {
			if(resourcesManager.music_menu != null && !resourcesManager.music_menu.isPlaying()) {
				resourcesManager.music_menu.play();
			}
		}
		
	}

	@Override
	public void pauseMusicAndSounds() {
		if(SceneManager.getInstance().canMusic) {
			if(resourcesManager.music_menu != null && resourcesManager.music_menu.isPlaying()) {
				resourcesManager.music_menu.pause();
				// Rewinds after pausing, so resumed music starts from the beginning.
				resourcesManager.music_menu.seekTo(0);
			}
		}
		
	}

}
