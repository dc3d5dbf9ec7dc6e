/*
 * Drives the whole game through a GameDriver made afresh before each test, then checks what the
 * engine shows and what the managers hold after taps, back presses, idle time, lifecycle calls and
 * a sensor reading. Most tests first idle three seconds so the splash gives way to the menu, then
 * tap fixed screen positions; LevelSaver and SceneManager are shared singletons, so a test sets
 * the saved progress or ads counter it needs before tapping.
 */
package com.talsarex.maluchracing;

import static com.talsarex.maluchracing.GameDriver.EXIT_DECLINE;
import static com.talsarex.maluchracing.GameDriver.MENU_ABOUT;
import static com.talsarex.maluchracing.GameDriver.MENU_EXIT;
import static com.talsarex.maluchracing.GameDriver.MENU_PLAY;
import static com.talsarex.maluchracing.GameDriver.MENU_SOUND;
import static com.talsarex.maluchracing.GameDriver.PAUSE;
import static com.talsarex.maluchracing.GameDriver.PAUSE_MENU;
import static com.talsarex.maluchracing.GameDriver.SELECTOR_BACK;
import static com.talsarex.maluchracing.GameDriver.SELECTOR_LEFT;
import static com.talsarex.maluchracing.GameDriver.SELECTOR_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.hardware.SensorManager;
import android.widget.TextView;

import com.talsarex.maluchracing.manager.LevelSaver;
import com.talsarex.maluchracing.manager.ResourcesManager;
import com.talsarex.maluchracing.manager.SceneManager;
import com.talsarex.maluchracing.menu.WORLD_NAME;
import com.talsarex.maluchracing.scene.ExitScene;
import com.talsarex.maluchracing.scene.GameScene;
import com.talsarex.maluchracing.scene.LevelSelector;
import com.talsarex.maluchracing.scene.MainMenuScene;
import com.talsarex.maluchracing.scene.SplashScene;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, the menu, the exit dialog, the level selector, the loading and the host's part. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private GameDriver game;

	@Before
	public void start() {
		game = GameDriver.start();
	}

	/** Box n's centre on its page of the level selector. */
	static float[] box(int level) {
		// Fifteen boxes per page in rows of five, 120 pixels apart across and 115 down from (160,
		// 125); level 8 gives index 7, so x = 160 + 2 * 120 = 400 and y = 125 + 1 * 115 = 240, and
		// level 23 lands on the same spot of the next page.
		int index = (level - 1) % 15;
		return new float[] { 160 + index % 5 * 120, 125 + index / 5 * 115 };
	}

	@Test
	public void startsOnTheSplashThenShowsTheMenu() {
		assertTrue(game.scene() instanceof SplashScene);
		// GameActivity keeps the splash for a two-second timer before building the menu, so three
		// seconds is enough.
		game.idle(3);
		assertTrue(game.scene() instanceof MainMenuScene);
		assertTrue(game.scene().getChildScene() instanceof MenuScene);
	}

	@Test
	public void theMenuShowsAboutTurnsTheSoundOffAndOnAndOpensTheLevels() {
		game.idle(3);
		game.tap(MENU_ABOUT);
		TextView message = game.dialog().findViewById(android.R.id.message);
		assertEquals(game.activity.getText(R.string.infoMsg).toString(), message.getText().toString());
		game.back();
		assertNull(game.dialog());

		AnimatedSprite sound = game.find(AnimatedSprite.class);
		game.tap(MENU_SOUND);
		// Each sound tap flips SceneManager.canMusic and the button's tile: 1 for off, 0 for on.
		assertFalse(SceneManager.getInstance().canMusic);
		assertEquals(1, sound.getCurrentTileIndex());
		game.tap(MENU_SOUND);
		assertTrue(SceneManager.getInstance().canMusic);
		assertEquals(0, sound.getCurrentTileIndex());

		game.tap(MENU_PLAY);
		assertTrue(game.scene() instanceof LevelSelector);
	}

	@Test
	public void theExitButtonAndTheBackKeyOpenTheExitDialogAndDeclinePutsTheMenuBack() {
		game.idle(3);
		Scene menu = game.scene();
		game.tap(MENU_EXIT);
		assertTrue(menu.getChildScene() instanceof ExitScene);
		game.tap(EXIT_DECLINE);
		game.idle(0.1);
		assertTrue(menu.getChildScene() instanceof MenuScene);

		game.back();
		assertTrue(menu.getChildScene() instanceof ExitScene);
		game.tap(EXIT_DECLINE);
		game.idle(0.1);
		assertTrue(menu.getChildScene() instanceof MenuScene);
		assertSame(menu, game.scene());
	}

	@Test
	public void theLevelSelectorLocksLevelsPastTheOneReachedPagesGoesBackAndStartsALevel() {
		// Saved progress for level 1 of the first world; the selector then shows levels 1 and 2
		// with tile 0, open, and levels 3 to 30 with tile 1, locked.
		LevelSaver.getInstance().saveLevelData(5000, WORLD_NAME.FIRST, 1, false);
		game.idle(3);
		game.tap(MENU_PLAY);
		assertEquals(0, ((AnimatedSprite) game.text("1").getParent()).getCurrentTileIndex());
		assertEquals(0, ((AnimatedSprite) game.text("2").getParent()).getCurrentTileIndex());
		assertEquals(1, ((AnimatedSprite) game.text("3").getParent()).getCurrentTileIndex());
		assertEquals(1, ((AnimatedSprite) game.text("30").getParent()).getCurrentTileIndex());

		game.tap(SELECTOR_RIGHT);
		game.idle(0.5);
		// One tap moves the camera by one 800-pixel page, centre 400 to 1200; the SmoothCamera's
		// 4000 pixels a second cover it in 0.2 s, inside the half second idled.
		assertEquals(1200, game.activity.getEngine().getCamera().getCenterX(), 1);
		game.tap(SELECTOR_LEFT);
		game.idle(0.5);
		assertEquals(400, game.activity.getEngine().getCamera().getCenterX(), 1);

		game.tap(SELECTOR_BACK);
		game.idle(1);
		assertTrue(game.scene() instanceof MainMenuScene);
		game.tap(MENU_PLAY);
		game.back();
		game.idle(1);
		assertTrue(game.scene() instanceof MainMenuScene);

		game.tap(MENU_PLAY);
		// Box 3 is locked, so tapping it leaves the selector up even after two seconds, while box
		// 2 starts level 2.
		game.tap(box(3));
		game.idle(2);
		assertTrue(game.scene() instanceof LevelSelector);
		game.tap(box(2));
		game.idle(2);
		assertTrue(game.scene() instanceof GameScene);
		assertEquals(2, SceneManager.getInstance().getLevelId());
	}

	@Test
	public void anInterstitialShowsOnlyOnceTheAdsCounterReachesTheThresholdThenTheWaitingSceneLoads() {
		game.idle(3);
		game.tap(MENU_PLAY);
		game.tap(box(1));
		game.idle(2);
		assertTrue(game.scene() instanceof GameScene);
		assertFalse(SceneManager.getInstance().isAnyInterstitialAdShown());

		// Pushing the ads counter to ADS_THRESHOLD lets the pause window's menu button show an
		// interstitial; showInterstitialAd then resets the counter to 0 and sets the shown flag.
		for (int i = 0; i < GameActivity.ADS_THRESHOLD; i++)
			LevelSaver.getInstance().increaseCounterForAds();
		game.tap(PAUSE);
		game.tap(PAUSE_MENU);
		game.idle(0.1);
		assertTrue(SceneManager.getInstance().isAnyInterstitialAdShown());
		assertEquals(0, LevelSaver.getInstance().getCounterForAds());
		// Another second of idle brings up the menu the pause window asked for.
		game.idle(1);
		assertTrue(game.scene() instanceof MainMenuScene);
	}

	@Test
	public void pausingAndResumingTheActivityPausesAndResumesTheRaceMusic() {
		game.idle(3);
		game.tap(MENU_PLAY);
		game.tap(box(1));
		game.idle(2);
		assertTrue(ResourcesManager.getInstance().music_gameplay.isPlaying());
		// The controller's pause and resume reach onPause and onResume, which ask the current
		// scene to pause and resume its music.
		game.controller.pause();
		assertFalse(ResourcesManager.getInstance().music_gameplay.isPlaying());
		game.controller.resume();
		assertTrue(ResourcesManager.getInstance().music_gameplay.isPlaying());
	}

	@Test
	public void theAccelerometerGivesTheTilt() {
		// Minus half of GRAVITY_EARTH along y, divided by GRAVITY_EARTH in onSensorChanged, gives
		// -0.5.
		game.tilt(-SensorManager.GRAVITY_EARTH / 2);
		assertEquals(-0.5f, game.activity.getRotateForce(), 1e-4);
	}
}
