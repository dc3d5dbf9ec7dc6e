/*
 * Shows a results panel on the camera HUD with a title, a subtitle and up to three buttons: back
 * to menu, play again, and advance to the next round. show attaches the buttons, registers their
 * touch areas, places the panel 500 units above its resting spot and drops it in with a bouncing
 * move. Each button plays a short press scale on touch down and runs its action through
 * SceneManager when that scale finishes. A static shown flag, shared by all instances, is cleared
 * on construction, set by show and reset by clearShown.
 */
package app.sprite;

import app.resources.GameResources;
import app.resources.SceneManager;

import stage.Stage;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class LevelSelectPanel extends Sprite{

	private String titleText;
	private String subtitleText;
	
	private static boolean shown = false;
	
	private Sprite backButton;
	private Sprite playButton;
	private Sprite advanceButton;
	
	private GameResources resources = GameResources.getInstance();
	/**
	 * The stage is captured at construction, so show decides on the advance button using this
	 * stage, not any stage set later.
	 */
	private Stage stage;
	private VertexBufferObjectManager bufferManager;
	
	public LevelSelectPanel(VertexBufferObjectManager pVertexBufferObjectManager, String titleText, String subtitleText){
		// Drawn with winWindowRegion; the z-index of 1 places it above siblings with lower z-index
		// once the HUD sorts its children.
		super(0, 0, GameResources.getInstance().winWindowRegion, pVertexBufferObjectManager);
		shown = false;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		stage = Stage.getCurrentStage();
		bufferManager = pVertexBufferObjectManager;
		setZIndex(1);
		createButtons();
		createLabels();
	}
	
	private void createLabels(){
		// Both labels use the time font at panel-local coordinates, with the subtitle 35 units
		// below the title and drawn at 85% scale.
		Text title = new Text(93f, 100f, resources.timeFont, titleText, bufferManager);
		Text subtitle = new Text(93f, 135f, resources.timeFont, subtitleText, bufferManager);
		subtitle.setScale(0.85f);
		
		attachChild(title);
		attachChild(subtitle);
	}
	
	/**
	 * Buttons are only built here; they are attached and made touchable in show.
	 */
	private void createButtons(){
		backButton = new Sprite(32.785f, 165f, resources.goToMenuButton, bufferManager){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					// The press grows the button from 0.8 to 0.94 over 0.05 s; its listener then
					// shrinks it back to 0.8 and runs the action. Returning true consumes every
					// touch on the button, not only down events.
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
		
		playButton = new Sprite(149f, 165f, resources.playAgainButton, bufferManager){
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
							SceneManager.getInstance().startGame(false);
						}
					});
					registerEntityModifier(mod);
				}
				return true;
			}		
		};
		
		advanceButton = new Sprite(260.127f, 165f, resources.nextLevelButton, bufferManager){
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
							// The round is advanced before startGame so the game opens with the
							// updated counter and, at a stage's limit, the next stage.
							SceneManager.getInstance().advanceRound();
							SceneManager.getInstance().startGame(false);
						}
					});
					registerEntityModifier(mod);
				}
				return true;
			}		
		};
		
		// All three buttons rest at 80% scale, matching the end value of the release animation.
		advanceButton.setScale(0.8f);
		playButton.setScale(0.8f);
		backButton.setScale(0.8f);
	}
	
	public static boolean isShown() {
		return shown;
	}

	public static void clearShown() {
		LevelSelectPanel.shown = false;
	}
	
	public void show(boolean levelFailed){
		shown = true;
		HUD hud = resources.camera.getHUD();
		hud.registerTouchArea(backButton);
		hud.registerTouchArea(playButton);
		attachChild(backButton);
		attachChild(playButton);
		
		// the advance button is hidden once a repeatable stage has reached its round limit
		if(!stage.isRepeatable() || SceneManager.getInstance().getRoundCounter() != stage.getLimit()){
			// Example with a repeatable stage of limit 3: the button shows at round 2, hides at
			// round 3, and shows again at round 4, since advanceRound keeps counting past the
			// limit on repeatable stages.
			hud.registerTouchArea(advanceButton);			
			attachChild(advanceButton);
		}
		// The panel is centred on x = 400 and starts 500 units above its target. With a height of
		// 250 it starts at y = -400 and bounces to 225 - 125 + 5 = 105 over 0.4 s.
		setPosition(400f - getWidth() / 2,	225f - getHeight() / 2 - 500);
		hud.attachChild(this);
		// Sorting is needed after attaching so the z-index set in the constructor takes effect.
		hud.sortChildren();
		registerEntityModifier(new MoveYModifier(0.4f, getY(), 225f - getHeight() / 2 + MenuPanel.bounceOffset, EaseBounceOut.getInstance()));	
	}
	
}
