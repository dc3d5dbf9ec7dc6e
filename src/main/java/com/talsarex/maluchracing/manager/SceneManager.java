/*
 * Central singleton that switches the engine's active scene and tracks which scene is current,
 * along with game-wide level, camera and sound state. Startup runs createSplashScene and then
 * createMenuScene. Later transitions go through loadMenuScene or loadGameScene: each shows the
 * before-loading scene and, on the UI thread, either hands off to an interstitial ad or calls
 * setMenuScene or setNewGameScene. Those two put up the loading scene on the update thread and
 * build the target scene after a one-shot timer. sceneToLoad records the pending target during
 * that hand-off.
 */
package com.talsarex.maluchracing.manager;

import com.talsarex.maluchracing.base.BaseScene;
import com.talsarex.maluchracing.menu.WORLD_NAME;
import com.talsarex.maluchracing.scene.BeforeLoadingScene;
import com.talsarex.maluchracing.scene.GameScene;
import com.talsarex.maluchracing.scene.LevelSelector;
import com.talsarex.maluchracing.scene.LoadingScene;
import com.talsarex.maluchracing.scene.MainMenuScene;
import com.talsarex.maluchracing.scene.SplashScene;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;

public class SceneManager {
	
	public static final int LEVELS_RECORDED = 20;
	
	/**
	 * Created eagerly and returned by getInstance, so every caller shares the same scene and level
	 * state.
	 */
	private static final SceneManager INSTANCE = new SceneManager();

	public enum SceneType{
		SCENE_SPLASH, SCENE_LOADING, SCENE_MENU, SCENE_LEVELS, SCENE_GAME;
	}
	
	private BaseScene splashScene;
	private BaseScene menuScene;
	private BaseScene gameScene;
	private BaseScene loadingScene;
	private BaseScene beforeLoadingScene;
	private BaseScene worldScene;

	private BaseScene currentScene;
	/**
	 * Starts as SCENE_SPLASH because createSplashScene sets currentScene without going through
	 * setScene.
	 */
	private SceneType currentSceneType = SceneType.SCENE_SPLASH;
	
	private int cameraMove = 100;
	private int levelId = 1;
	/**
	 * Read directly by the countdown and menu code to decide whether any sound may play.
	 */
	public boolean canMusic = true;
	
	private SceneType sceneToLoad;
	private boolean anyInterstitialAdShown;
	
	/**
	 * Every switch that should update getCurrentScene and getCurrentSceneType goes through here,
	 * and the type is taken from the scene itself.
	 */
	public void setScene(BaseScene scene){
		ResourcesManager.getInstance().engine.setScene(scene);
		currentScene = scene;
		currentSceneType = scene.getSceneType();
	}
	
	/**
	 * Must run once and only after createSplashScene, because it ends by disposing and nulling
	 * splashScene. The before-loading and loading scenes built here are reused by every later
	 * transition.
	 */
	public void createMenuScene(){
		ResourcesManager.getInstance().loadMenuResources();
		menuScene = new MainMenuScene();
		beforeLoadingScene = new BeforeLoadingScene();
		loadingScene = new LoadingScene();
		setScene(menuScene);
		menuScene.resumeMusicAndSounds();
		disposeSplashScene();
	}
	
	public void loadMenuScene(final Engine mEngine, final boolean canDisplayAd){
		// Returning to the menu always resets the level counter to 1.
		levelId = 1;
		setScene(beforeLoadingScene);
		sceneToLoad = SceneType.SCENE_MENU;
		
		final ResourcesManager resourcesManager = ResourcesManager.getInstance();
		resourcesManager.activity.hideBanner();
		resourcesManager.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// This runs on the UI thread. When the ad is shown, this method does not switch
				// scenes itself; otherwise it installs the menu through setMenuScene.
				if ((canDisplayAd) && (resourcesManager.activity.canShowInterstitialAd(true))){
					resourcesManager.activity.showInterstitialAd();
				}else{
					setMenuScene();
				}
			}
		});
		
	}
	
	public void setMenuScene(){
		final Engine mEngine = ResourcesManager.getInstance().engine;
		mEngine.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				setScene(loadingScene);
			}
		});
		// The timer unregisters itself on its first tick, so the menu textures load and the menu
		// appears once, about 0.4 s after the loading scene.
		mEngine.registerUpdateHandler(new TimerHandler(0.4f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				ResourcesManager.getInstance().loadMenuTextures();
				setScene(menuScene);

	            ((MainMenuScene)menuScene).getMenuChildScene().setIgnoreUpdate(false);
	            ((MainMenuScene)menuScene).getMenuChildScene().setVisible(true);
	            
	            // checking if play music on back from game/level complete scene
	            if ((SceneManager.getInstance().canMusic) && (ResourcesManager.getInstance().music_menu != null) && (!ResourcesManager.getInstance().music_menu.isPlaying())){
            		ResourcesManager.getInstance().music_menu.play();
            	}
			}
		}));
	}
	
	public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback){
		ResourcesManager.getInstance().loadSplashScreen();
		splashScene = new SplashScene();
		currentScene = splashScene;
		pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
	}
	
	private void disposeSplashScene() {
		ResourcesManager.getInstance().unloadSplashScreen();
		splashScene.disposeScene();
		splashScene = null;
	}
	
	public void loadLevelSelectorScene() {
		setScene(new LevelSelector());
	}
	
	/**
	 * Passing true releases the menu textures and pauses menu audio, so menuScene must already
	 * exist. Replays from the result windows pass false and keep the menu loaded.
	 */
	public void loadGameScene(boolean unloadMenu){
		setScene(beforeLoadingScene);
		sceneToLoad = SceneType.SCENE_GAME;
		// Any previous game scene is disposed before setNewGameScene builds a new one.
		if (gameScene != null)
			gameScene.disposeScene();

		if (unloadMenu){
			ResourcesManager.getInstance().unloadMenuTextures();
			menuScene.pauseMusicAndSounds();
		}
		
		final ResourcesManager resourcesManager = ResourcesManager.getInstance();
		resourcesManager.activity.hideBanner();
		resourcesManager.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The ad check receives false here, where loadMenuScene passes true.
				if (resourcesManager.activity.canShowInterstitialAd(false)){
					resourcesManager.activity.showInterstitialAd();
				}else{
					setNewGameScene();
				}
			}
		});
		
	}
	
	public void setNewGameScene(){
		final Engine mEngine = ResourcesManager.getInstance().engine;
		
		mEngine.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				setScene(loadingScene);
			}
		});
		ResourcesManager.getInstance().activity.onGameSceneLoading();
		// This uses a 1.2 s delay, longer than the menu path. The parallax is set to
		// WORLD_NAME.FIRST before the textures load, whatever the current world is.
		mEngine.registerUpdateHandler(new TimerHandler(1.2f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				ResourcesManager.getInstance().setCurrentParallaxRegions(WORLD_NAME.FIRST);
				ResourcesManager.getInstance().loadGameTextures();
				gameScene = new GameScene();
				setScene(gameScene);
			}
		}));
	}
	
	/**
	 * Rebuilds the game scene immediately, skipping the before-loading scene, the loading scene
	 * and the ad check. gameScene must be non-null when this is called.
	 */
	public void gameLoopTest() {
		gameScene.disposeScene();
		
		ResourcesManager.getInstance().setCurrentParallaxRegions(WORLD_NAME.FIRST);
		ResourcesManager.getInstance().loadGameTextures();
		gameScene = new GameScene();
		setScene(gameScene);
	}
	
	public SceneType getCurrentSceneType(){
		return currentSceneType;
	}
	
	public BaseScene getCurrentScene(){
		return currentScene;
	}
	
	public BaseScene getMenuScene(){
		return menuScene;
	}
	
	public int getCameraMove() {
		return cameraMove;
	}

	public void setCameraMove(int cameraMove) {
		this.cameraMove = cameraMove;
	}

	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}
	
	public void increaseLevelId() {
		WORLD_NAME currentWorld = WORLD_NAME.getCurrentWorld();
		// Moves to the next world only when levelId equals the current world's level count and
		// that world is not the last. For example, with 10 levels, levelId 10 in a non-last world
		// becomes level 1 of the next world, while levelId 4 becomes 5.
		if (!((levelId == currentWorld.getLevels()) && !currentWorld.isLast())){
			levelId++;
		}else{
			WORLD_NAME.setCurrentWorld(WORLD_NAME.getNextWorld(currentWorld));
			levelId = 1;
		}
	}
	/**
	 * Holds the target chosen by the latest loadMenuScene or loadGameScene call.
	 */
	public SceneType getSceneToLoad(){
		return sceneToLoad;
	}

	/**
	 * Only stored here; other code sets and reads it.
	 */
	public void setAnyInterstitialAdShown(boolean anyInterstitialAdShown) {
		this.anyInterstitialAdShown = anyInterstitialAdShown;
	}

	public boolean isAnyInterstitialAdShown() {
		return anyInterstitialAdShown;
	}
	
	public static SceneManager getInstance(){
		return INSTANCE;
	}
}
