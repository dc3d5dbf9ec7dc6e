/*
 * Builds the game-over panel: a sprite holding a go-to-menu button, a play-again button and two
 * Text lines for the run time and the best time. The constructor counts an ad opportunity and
 * builds the children. display attaches the panel to the camera HUD, registers the buttons for
 * touch and drops the panel in from above with a bouncing move. The static show flag lets other
 * code ask whether a panel is on screen.
 */
package com.talsarex.maluchracing.objects;

import com.talsarex.maluchracing.manager.LevelSaver;
import com.talsarex.maluchracing.manager.ResourcesManager;
import com.talsarex.maluchracing.manager.SceneManager;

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

public class GameOverWindow extends Sprite{

	/**
	 * Public and non-final; LevelCompleteWindow reads it too, so both panels stop at the same
	 * offset below centre.
	 */
	public static float OFFSET_TOP = 5;
	private static final float BTN_CLICKED_SCALE = 0.94f;
	private static final float BTN_NORMAL_SCALE = 0.8f;
	/**
	 * Static, so it is shared by every instance of this class and kept separate from
	 * LevelCompleteWindow's flag.
	 */
	private static boolean showFlag = false;
	
	private String time;
	private String bestTime;
	private ResourcesManager resourcesManager = ResourcesManager.getInstance();
	private VertexBufferObjectManager vbom;

	private Sprite go_to_menu_btn;
	private Sprite play_again_btn;
	
	public GameOverWindow(VertexBufferObjectManager vbom, String time, String bestTime) {
		super(0, 0, ResourcesManager.getInstance().gameover_window_region, vbom);
		// A new window counts as not shown until display is called.
		showFlag = false;
		this.time = time;
		this.bestTime = bestTime;
		this.vbom = vbom;
		// Each constructed window counts once toward the ad counter, whether or not it is
		// displayed.
		LevelSaver.getInstance().increaseCounterForAds();
		// This z-index, together with hud.sortChildren in display, orders the panel among the
		// other HUD children.
		this.setZIndex(1);
		attachButtons(vbom);
		attachTimes();
	}

	private void attachButtons(VertexBufferObjectManager vbom) {
		go_to_menu_btn = new Sprite(38.785f, 165f, resourcesManager.go_to_menu_region, vbom) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Only the down event starts the press animation, which scales from 0.8 to 0.94 in
				// 0.05 s; the action runs when that animation finishes. Returning true consumes
				// every touch event on the button.
				if(pSceneTouchEvent.isActionDown()) {
					ScaleModifier scaleModifierDown = new ScaleModifier(0.05f, BTN_NORMAL_SCALE, BTN_CLICKED_SCALE);
					scaleModifierDown.addModifierListener(new IModifier.IModifierListener<IEntity>() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							ScaleModifier scaleModifierUp = new ScaleModifier(0.05f, BTN_CLICKED_SCALE, BTN_NORMAL_SCALE);
							registerEntityModifier(scaleModifierUp);
							// The current scene is disposed before the menu transition, and that
							// transition may show an interstitial ad.
							SceneManager.getInstance().getCurrentScene().disposeScene();
							SceneManager.getInstance().loadMenuScene(resourcesManager.engine, true);
						}
					});
					registerEntityModifier(scaleModifierDown);
				}
				return true;
			}
		};
		play_again_btn = new Sprite(155f, 165f, resourcesManager.play_again_region, vbom) {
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
							// Passing false leaves the menu textures and audio state untouched.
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
		this.attachChild(go_to_menu_btn);
		this.attachChild(play_again_btn);
	}
	
	private void attachTimes() {
		// The time texts sit at fixed positions on the panel, with the best time scaled down to
		// 0.85.
		final Text timeText = new Text(93f, 100f, resourcesManager.font_game, time, vbom);
		final Text bestTimeText = new Text(93f, 135f, resourcesManager.font_game, bestTime, vbom);
		bestTimeText.setScale(0.85f);
		this.attachChild(timeText);
		this.attachChild(bestTimeText);
	}
	
	public void display() {
		showFlag = true;
		// Centres the panel horizontally on an 800-wide screen and places it 500 above the
		// vertical centre of 450. For example, a 250-high panel starts at y -400 and the move
		// below ends at 225 - 125 + 5 = 105 after 0.4 s.
		this.setPosition((800f / 2) - (this.getWidth() / 2), (450f / 2) - (this.getHeight() / 2) - 500f);
		HUD hud = ResourcesManager.getInstance().camera.getHUD();
		hud.attachChild(this);
		// The buttons are registered as touch areas on the HUD because the panel is attached to
		// the HUD, not to the scene.
		hud.registerTouchArea(go_to_menu_btn);
		hud.registerTouchArea(play_again_btn);
		hud.sortChildren();
		registerEntityModifier(new MoveYModifier(0.4f, this.getY(), (450f / 2) - (this.getHeight() / 2) + OFFSET_TOP, EaseBounceOut.getInstance()));
	}
	
	public static boolean isShown(){
		return showFlag;
	}

	public static void resetShowFlag() {
		showFlag = false;
	}
}
