/*
 * Holds the single shared set of game scenes and moves the engine between them, with switchScene
 * as the one place that sets the engine scene and records currentScene and sceneType.
 * createSplashScene must run first, because initScenes later disposes the splash scene it built.
 * Moves into the game or back to the menu first show blankScene from the update thread. A one-shot
 * timer then loads the needed atlases and switches to the target scene. Alongside scenes it tracks
 * the round counter and stage progression, the global sound flag read by sprites, and an
 * interstitial frequency.
 */
package app.resources;

import app.scene.OverlayScene;
import app.scene2.BlankLoadingScene;
import app.scene2.LevelSelectScene;
import app.scene2.LoadingTextScene;
import app.scene2.MainMenuScene;
import app.scene2.SplashScene;

import com.talsarex.maluchracing.scene.GameScene;

import stage.Stage;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;

public class SceneManager {

	/**
	 * Eagerly created, so getInstance never returns null and every caller shares the same scene
	 * fields and round state.
	 */
	private static final SceneManager INSTANCE = new SceneManager();
	
	public enum SceneType{
		SCENE_SPLASH, SCENE_LOADING, SCENE_MENU, SCENE_LEVELS, SCENE_GAME
	}
	
	private OverlayScene splashScene;
	private OverlayScene loadingScene;
	private OverlayScene gameScene;
	private OverlayScene blankScene;
	private OverlayScene menuScene;
	
	private OverlayScene currentScene;
	
	private SceneType sceneType = SceneType.SCENE_SPLASH;
	private SceneType pendingSceneType;
	
	/**
	 * Public and read directly by other classes before they play any sound or music.
	 */
	public boolean soundEnabled = true;
	/**
	 * Counts rounds within the current stage starting at 1, and is reset to 1 by returnToMenu and
	 * by a stage change in advanceRound.
	 */
	private int roundCounter = 1;
	
	private int interstitialFrequency = 100;
	
	/**
	 * Requires createSplashScene to have run, otherwise splashScene is null here; the reference is
	 * cleared afterwards so the scene can be collected.
	 */
	private void disposeSplashScene() {
		final GameResources resources = GameResources.getInstance();
		resources.unloadSplash();
		splashScene.onLoadResources();
		splashScene = null;
	}

	public static SceneManager getInstance() 
	{
	    return INSTANCE;
	}
	
	/**
	 * The blank scene switch is posted to the update thread, while onGameLoading runs at once on
	 * the calling thread.
	 */
	private void openGameScene(){
		
		final Engine engine = GameResources.getInstance().engine;
		
		engine.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				switchScene(blankScene);	
			}
		});
		
		GameResources.getInstance().activity.onGameLoading();
	
		// The handler unregisters itself, so it fires once after 1.2 s; a fresh GameScene is built
		// each time, after the Stage.FIRST background and the game atlases are loaded.
		engine.registerUpdateHandler(new TimerHandler(1.2f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				engine.unregisterUpdateHandler(pTimerHandler);
				GameResources.getInstance().loadLevelBackground(Stage.FIRST);
				GameResources.getInstance().loadGameAtlases();
				gameScene = new GameScene();
				switchScene(gameScene);
			}
		}));
	}
	
	/**
	 * Requires loadMenuResources to run before the scenes below are constructed.
	 */
	public void initScenes(){
		GameResources.getInstance().loadMenuResources();
		
		loadingScene = new MainMenuScene();
		menuScene = new BlankLoadingScene();
		blankScene = new LoadingTextScene();
		
		getInstance().switchScene(loadingScene);
		loadingScene.onResume();
		
		// The splash is disposed only after the engine has been switched away from it.
		disposeSplashScene();
	}
	
	/**
	 * Sets currentScene directly rather than through switchScene, so sceneType stays at its
	 * initial SCENE_SPLASH; the callback hands the scene to the engine.
	 */
	public void createSplashScene(IGameInterface.OnCreateSceneCallback callback) {
		GameResources.getInstance().loadSplashResources();
		splashScene = new SplashScene();

		currentScene = splashScene;
		callback.onCreateSceneFinished(splashScene);
	}

	public int getInterstitialFrequency() {
		return interstitialFrequency;
	}

	public OverlayScene getCurrentScene() {
		return currentScene;
	}

	public SceneType getSceneType() {
		return sceneType;
	}

	public int getRoundCounter() {
		return roundCounter;
	}

	/**
	 * Example with a non-repeatable stage of limit 3: the counter goes 1, 2, 3, and the next call
	 * moves to the next stage and resets it to 1. On a repeatable stage the counter keeps
	 * increasing past the limit.
	 */
	public void advanceRound() {
		Stage stage = Stage.getCurrentStage();
		if((roundCounter == stage.getLimit()) && !stage.isRepeatable()){
			Stage newStage = Stage.getNextStage(stage);
			Stage.setCurrentStage(newStage);
			roundCounter = 1;		
		}else{
			roundCounter++;
		}
	}

	/**
	 * menuScene is shown immediately so something is on screen until openGameScene swaps in the
	 * blank and then the game scene. If an earlier gameScene exists, its onLoadResources is called
	 * before it is replaced.
	 */
	public void startGame(boolean levelFailed) {
		switchScene(menuScene);
		pendingSceneType = SceneType.SCENE_GAME;

		if(gameScene != null) gameScene.onLoadResources();
		// A failed level also unloads the menu atlas and pauses loadingScene before the game
		// reloads.
		if(levelFailed) {
			GameResources.getInstance().unloadMenuAtlas();
			loadingScene.onPause();
		}
		openGameScene();
	}

	public void showLevelScene() {
		LevelSelectScene scene = new LevelSelectScene();
		switchScene(scene);
	}

	/**
	 * Resetting the counter first means a return to the menu always restarts the round count, even
	 * mid-stage.
	 */
	public void returnToMenu() {
		roundCounter = 1;
		switchScene(menuScene);
		pendingSceneType = SceneType.SCENE_MENU;

		showLoadingScene();
	}

	public void setInterstitialFrequency(int interstitialFrequency) {
		this.interstitialFrequency = interstitialFrequency;
	}

	public void setRoundCounter(int roundCounter) {
		this.roundCounter = roundCounter;
	}

	public void showLoadingScene() {
		final Engine engine = GameResources.getInstance().engine;

		engine.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				switchScene(blankScene);
			}
		});

		// Fires once after 0.4 s. The menu atlas must be loaded before loadingScene is shown
		// again.
		engine.registerUpdateHandler(new TimerHandler(0.4f, new ITimerCallback() {

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				engine.unregisterUpdateHandler(pTimerHandler);

				GameResources.getInstance().loadMenuAtlas();

				// The cast relies on initScenes having assigned a MainMenuScene to loadingScene;
				// its inner menu scene is re-enabled for updates and made visible. Music starts
				// only if sound is on, the music exists and it is not already playing, so repeated
				// calls never restart it.
				switchScene(loadingScene);

				((MainMenuScene)loadingScene).getMenuScene().setIgnoreUpdate(false);
				((MainMenuScene)loadingScene).getMenuScene().setVisible(true);

				if(getInstance().soundEnabled){
					if((GameResources.getInstance().menuMusic != null) && (!GameResources.getInstance().menuMusic.isPlaying())){
						GameResources.getInstance().menuMusic.play();
					}
				}
			}
		}));
	}

	/**
	 * scene must be non-null, since its scene type is read right after the engine switch.
	 */
	public void switchScene(OverlayScene scene){
		GameResources.getInstance().engine.setScene(scene);
		currentScene = scene;
		sceneType = scene.getSceneType();
	}

}
