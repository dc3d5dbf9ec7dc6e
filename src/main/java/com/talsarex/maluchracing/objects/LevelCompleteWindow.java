/*
 * Builds the level-complete panel, which shows the run time and best time with menu and replay
 * buttons like the game-over panel, plus a next-level button. The constructor creates the buttons,
 * but they are attached and registered for touch only in display. display leaves out the
 * next-level button after the last level of the last world. The world is captured at construction,
 * so that check uses the world the level was played in. The static show flag reports whether the
 * panel has been displayed since the last reset.
 */
package com.talsarex.maluchracing.objects;

import com.talsarex.maluchracing.manager.LevelSaver;
import com.talsarex.maluchracing.manager.ResourcesManager;
import com.talsarex.maluchracing.manager.SceneManager;
import com.talsarex.maluchracing.menu.WORLD_NAME;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class LevelCompleteWindow extends Sprite{

	private static final float BTN_CLICKED_SCALE = 0.94f;
	private static final float BTN_NORMAL_SCALE = 0.8f;
	/**
	 * Static and separate from GameOverWindow's flag; it is reset by every new instance and by
	 * resetShowFlag.
	 */
	private static boolean showFlag = false;
	
	private String time;
	private String bestTime;
	private ResourcesManager resourcesManager = ResourcesManager.getInstance();
	private VertexBufferObjectManager vbom;
	/**
	 * Captured at construction. A later increaseLevelId may change the current world, but this
	 * field keeps the world just completed.
	 */
	private WORLD_NAME currentWorld;

	private Sprite go_to_menu_btn;
	private Sprite play_again_btn;
	private Sprite next_level_btn;
	
	/**
	 * Follows the same constructor sequence as GameOverWindow, including the increment of the
	 * shared ad counter.
	 */
	public LevelCompleteWindow(VertexBufferObjectManager vbom, String time, String bestTime) {
		super(0, 0, ResourcesManager.getInstance().complete_window_region, vbom);
		showFlag = false;
		this.time = time;
		this.bestTime = bestTime;
		this.currentWorld = WORLD_NAME.getCurrentWorld();
		this.vbom = vbom;
		LevelSaver.getInstance().increaseCounterForAds();
		this.setZIndex(1);
		createButtons();
		attachTimes();
	}

	/**
	 * The buttons are only created and scaled here; attaching them waits for display so the
	 * next-level button can be left out.
	 */
	private void createButtons() {
		go_to_menu_btn = new Sprite(32.785f, 165f, resourcesManager.go_to_menu_region, vbom) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Each button grows from 0.8 to 0.94 on touch down and acts when that 0.05 s
				// animation finishes, returning true so that every event is consumed.
				if(pSceneTouchEvent.isActionDown()) {
					ScaleModifier scaleModifierDown = new ScaleModifier(0.05f, BTN_NORMAL_SCALE, BTN_CLICKED_SCALE);
					scaleModifierDown.addModifierListener(new IModifier.IModifierListener<IEntity>() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							ScaleModifier scaleModifierUp = new ScaleModifier(0.05f, BTN_CLICKED_SCALE, BTN_NORMAL_SCALE);
							registerEntityModifier(scaleModifierUp);
							SceneManager.getInstance().getCurrentScene().disposeScene();
							// The game scene is disposed first, and passing true lets the menu
							// transition show an interstitial ad.
							SceneManager.getInstance().loadMenuScene(ResourcesManager.getInstance().engine, true);
						}
					});
					registerEntityModifier(scaleModifierDown);
				}
				return true;
			}
		};
		play_again_btn = new Sprite(149f, 165f, resourcesManager.play_again_region, vbom) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()) {
					ScaleModifier scaleModifierDown = new ScaleModifier(0.05f, BTN_NORMAL_SCALE, BTN_CLICKED_SCALE);
					scaleModifierDown.addModifierListener(new IModifier.IModifierListener<IEntity>() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							ScaleModifier scaleModifierUp = new ScaleModifier(0.05f, BTN_CLICKED_SCALE, BTN_NORMAL_SCALE);
							registerEntityModifier(scaleModifierUp);
							// Replays the same level id with the menu resources kept loaded.
							SceneManager.getInstance().loadGameScene(false);
						}
					});
					registerEntityModifier(scaleModifierDown);
				}
				return true;
			}
		};
		next_level_btn = new Sprite(260.127f, 165f, resourcesManager.next_resume_region, vbom) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()) {
					ScaleModifier scaleModifierDown = new ScaleModifier(0.05f, BTN_NORMAL_SCALE, BTN_CLICKED_SCALE);
					scaleModifierDown.addModifierListener(new IModifier.IModifierListener<IEntity>() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							ScaleModifier scaleModifierUp = new ScaleModifier(0.05f, BTN_CLICKED_SCALE, BTN_NORMAL_SCALE);
							registerEntityModifier(scaleModifierUp);
							// The level id advances before loading, so the new game scene is
							// created afterwards. At the last level of a non-last world, this also
							// switches to the next world at level 1.
							SceneManager.getInstance().increaseLevelId();
							SceneManager.getInstance().loadGameScene(false);
						}
					});
					registerEntityModifier(scaleModifierDown);
				}
				return true;
			}
		};
		
		play_again_btn.setScale(BTN_NORMAL_SCALE);
		go_to_menu_btn.setScale(BTN_NORMAL_SCALE);
		next_level_btn.setScale(BTN_NORMAL_SCALE);
	}
	
	private void attachTimes() {
		final Text timeText = new Text(93f, 100f, resourcesManager.font_game, time, vbom);
		final Text bestTimeText = new Text(93f, 135f, resourcesManager.font_game, bestTime, vbom);
		bestTimeText.setScale(0.85f);
		this.attachChild(timeText);
		this.attachChild(bestTimeText);
	}
	
	public void display(boolean attachBack10Menu) {
		showFlag = true;
		final HUD hud = resourcesManager.camera.getHUD();
		// The menu and replay buttons are always registered and attached; only the next-level
		// button depends on the check below.
		hud.registerTouchArea(go_to_menu_btn);
		hud.registerTouchArea(play_again_btn);
		attachChild(go_to_menu_btn);
		attachChild(play_again_btn);
		// no next level button after the last level of the last world
		if (!currentWorld.isLast() || SceneManager.getInstance().getLevelId() != currentWorld.getLevels()){
			hud.registerTouchArea(next_level_btn);
			attachChild(next_level_btn);
		}
		// The panel starts 500 above its centred position on the 800 by 450 screen, then drops
		// with a 0.4 s bounce to the centre plus GameOverWindow.OFFSET_TOP.
		this.setPosition((800f / 2) - (this.getWidth() / 2), (450f / 2) - (this.getHeight() / 2) - 500f);
		hud.attachChild(this);
		// Sorting after the attach applies the z-index of 1 set in the constructor.
		hud.sortChildren();
		registerEntityModifier(new MoveYModifier(0.4f, this.getY(), (450f / 2) - (this.getHeight() / 2) + GameOverWindow.OFFSET_TOP, EaseBounceOut.getInstance()));
	}
	
	public static boolean isShown(){
		return showFlag;
	}

	public static void resetShowFlag() {
		showFlag = false;
	}
}
