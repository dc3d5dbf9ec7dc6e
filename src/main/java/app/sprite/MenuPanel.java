/*
 * Shows a two-button results panel drawn with loseWindowRegion on the camera HUD. Back returns to
 * the menu and play again restarts the game through SceneManager. Buttons are attached at
 * construction but become touchable only when show registers them with the HUD. show then drops
 * the panel in from 500 units above its resting spot. A static shown flag, shared by all
 * instances, is cleared on construction, set by show and reset by clearShown.
 */
package app.sprite;

import app.resources.GameResources;
import app.resources.SceneManager;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class MenuPanel extends Sprite{

	private String titleText;
	private String subtitleText;
	
	/**
	 * Public so LevelSelectPanel lands its panel at the same offset below centre.
	 */
	public static float bounceOffset = 5f;
	private static boolean shown = false;
	
	private Sprite backButton;
	private Sprite playButton;
	private GameResources resources = GameResources.getInstance();
	private VertexBufferObjectManager bufferManager;
	
	public MenuPanel(VertexBufferObjectManager pVertexBufferObjectManager, String titleText, String subtitleText) {
		super(0, 0, GameResources.getInstance().loseWindowRegion, pVertexBufferObjectManager);
		shown = false;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		bufferManager = pVertexBufferObjectManager;
		setZIndex(1);
		// Buttons are created before labels, so the labels are attached after the buttons and draw
		// above them.
		createButtons(pVertexBufferObjectManager);
		createLabels();
	}
	
	private void createButtons(VertexBufferObjectManager pVertexBufferObjectManager){
		backButton = new Sprite(38.785f, 165f, resources.goToMenuButton, pVertexBufferObjectManager){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// A down event registers the press animation, which runs the button action when it
				// finishes.
				if(pSceneTouchEvent.isActionDown()){
					ScaleModifier mod = new ScaleModifier(0.05f,0.8f,0.94f);
					mod.addModifierListener(new IModifier.IModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier pModifier, Object pItem) {
							
						}
						
						@Override
						public void onModifierFinished(IModifier pModifier, Object pItem) {
							registerEntityModifier(new ScaleModifier(0.05f,0.94f,0.8f));
							// The current scene's onLoadResources is called before returnToMenu
							// switches scenes.
							SceneManager.getInstance().getCurrentScene().onLoadResources();
							SceneManager.getInstance().returnToMenu();
						}
					});
					registerEntityModifier(mod);
				}
				return true;
			}		
		};
		
		playButton = new Sprite(155f, 165f, resources.playAgainButton, pVertexBufferObjectManager){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					ScaleModifier mod = new ScaleModifier(0.05f,0.8f,0.94f);
					mod.addModifierListener(new IModifier.IModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier pModifier, Object pItem) {
							
						}
						
						@Override
						public void onModifierFinished(IModifier pModifier, Object pItem) {
							registerEntityModifier(new ScaleModifier(0.05f,0.94f,0.8f));
							// false is passed, so startGame leaves the menu atlas loaded.
							SceneManager.getInstance().startGame(false);
						}
					});
					registerEntityModifier(mod);
				}
				return true;
			}		
		};
		
		// Buttons rest at 80% scale, the size the release animation returns them to.
		playButton.setScale(0.8f);
		backButton.setScale(0.8f);
		
		attachChild(backButton);
		attachChild(playButton);
	}
	
	private void createLabels(){
		Text title = new Text(93f, 100f, resources.timeFont, titleText, bufferManager);
		Text subtitle = new Text(93f, 135f, resources.timeFont, subtitleText, bufferManager);
		subtitle.setScale(0.85f);
		
		attachChild(title);
		attachChild(subtitle);
	}
	
	public static boolean isShown() {
		return shown;
	}

	public static void clearShown() {
		MenuPanel.shown = false;
	}
	
	public void show(){
		shown = true;
		// Example with a height of 250: the panel starts at y = 225 - 125 - 500 = -400 and ends at
		// 105 after the 0.4 s bounce.
		setPosition(400f - getWidth() / 2,	225f - getHeight() / 2 - 500);
		
		HUD hud = resources.camera.getHUD();
		hud.attachChild(this);
		hud.registerTouchArea(backButton);
		hud.registerTouchArea(playButton);
		// Sorting applies the z-index of 1 set in the constructor.
		hud.sortChildren();
		registerEntityModifier(new MoveYModifier(0.4f, getY(), 225f - getHeight() / 2 + bounceOffset, EaseBounceOut.getInstance()));	
	}
	
}
