/*
 * Plays whole races as a player would: each test gets a fresh GameDriver, opens a level from the
 * menu with play(), then presses the on-screen buttons whose coordinates GameDriver holds and lets
 * game time pass with idle. Results are read from the scene, from entities and texts on screen,
 * and from the LevelSaver and SceneManager singletons. holdGasToTheFlag finishes a race for most
 * tests. Tests that need saved progress seed it with saveLevelData before calling play().
 */
package com.talsarex.maluchracing;

import static com.talsarex.maluchracing.GameDriver.BRAKE;
import static com.talsarex.maluchracing.GameDriver.GAS;
import static com.talsarex.maluchracing.GameDriver.LOST_REPLAY;
import static com.talsarex.maluchracing.GameDriver.MENU_PLAY;
import static com.talsarex.maluchracing.GameDriver.PAUSE;
import static com.talsarex.maluchracing.GameDriver.PAUSE_MENU;
import static com.talsarex.maluchracing.GameDriver.PAUSE_RESUME;
import static com.talsarex.maluchracing.GameDriver.PAUSE_RETRY;
import static com.talsarex.maluchracing.GameDriver.SELECTOR_RIGHT;
import static com.talsarex.maluchracing.GameDriver.WON_MENU;
import static com.talsarex.maluchracing.GameDriver.WON_NEXT;
import static com.talsarex.maluchracing.GameDriver.WON_REPLAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.SensorManager;

import com.talsarex.maluchracing.manager.LevelSaver;
import com.talsarex.maluchracing.manager.SceneManager;
import com.talsarex.maluchracing.menu.WORLD_NAME;
import com.talsarex.maluchracing.objects.GameOverWindow;
import com.talsarex.maluchracing.objects.LevelCompleteWindow;
import com.talsarex.maluchracing.objects.Maluch;
import com.talsarex.maluchracing.objects.MaluchComputer;
import com.talsarex.maluchracing.objects.PauseWindow;
import com.talsarex.maluchracing.objects.TutorialSprite;
import com.talsarex.maluchracing.scene.GameScene;
import com.talsarex.maluchracing.scene.MainMenuScene;

import java.util.Locale;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Races played from the start: countdown, driving, winning, losing, pausing, the result windows. */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {

	/**
	 * Not final: progressAndBestTimesStayWhenTheActivityIsCreatedAnew swaps in a driver for a new
	 * activity, and the helpers below always read this field.
	 */
	private GameDriver game;

	@Before
	public void start() {
		game = GameDriver.start();
		game.idle(3);
	}

	/** Opens the level from the menu, through the level selector. */
	private GameScene play(int level) {
		game.tap(MENU_PLAY);
		// Fifteen levels a page: level 15 gives 14/15 = 0 page turns, while levels 16 and 21 each
		// give one.
		for (int page = 0; page < (level - 1) / 15; page++) {
			game.tap(SELECTOR_RIGHT);
			game.idle(0.5);
		}
		game.tap(GameActivityTest.box(level));
		// The cast assumes the level has loaded within these two seconds; any other scene throws
		// ClassCastException here.
		game.idle(2);
		return (GameScene) game.scene();
	}

	/** Plays until the result window shows, holding the gas from the countdown's start. */
	private void holdGasToTheFlag() {
		game.down(GAS);
		// At most 60 half-second waits, 30 seconds in all; if neither window shows by then, the
		// loop just ends and the caller's checks fail.
		for (int i = 0; i < 60 && !LevelCompleteWindow.isShown() && !GameOverWindow.isShown(); i++)
			game.idle(0.5);
		game.up(GAS);
		game.idle(0.5);
	}

	private Maluch car() {
		return game.find(Maluch.class);
	}

	/**
	 * Minutes, seconds and hundredths: 65432 ms gives 65432/60000 = 1, 5432/1000 = 5 and 432/10 =
	 * 43, so 01:05:43.
	 */
	private static String time(int millis) {
		return String.format(Locale.US, "%02d:%02d:%02d", millis / 60000, millis % 60000 / 1000, millis % 1000 / 10);
	}

	@Test
	public void levelOneShowsTheTiltTutorialThenCountsDownAndStartsTheRaceAndTimerAtStart() {
		GameScene scene = play(1);
		game.down(GAS);
		// Gas is held from here on; after play(), the tutorial sprite is up at 1.5 s with no
		// countdown, "3" shows by 5 s, "1" by 7 s and START! by 8.2 s, while the car stays at x
		// 250 until then.
		game.idle(1.5);
		assertNotNull(game.find(TutorialSprite.class));
		assertNull(game.text("3"));
		game.idle(3.5);
		assertNotNull(game.text("3"));
		game.idle(2);
		assertNotNull(game.text("1"));
		assertFalse(scene.isRaceStarted());
		assertEquals(250, car().getX(), 1);
		assertEquals("time: 00:00:00", game.text("time").getText().toString());

		game.idle(1.2);
		assertNotNull(game.text("START!"));
		assertTrue(scene.isRaceStarted());
		game.idle(1);
		assertTrue(car().getX() > 400);
		assertTrue(game.text("time").getText().toString().startsWith("time: 00:01"));
		int counted = GameScene.timerText.getMilliSecondsAll();
		game.controller.pause();
		game.idle(0.3);
		game.controller.resume();
		game.idle(2);
		// The 0.3 s waited while the activity was paused adds nothing: only the 2 s after resume
		// count, within 20 ms.
		assertEquals(counted + 2000, GameScene.timerText.getMilliSecondsAll(), 20);
	}

	@Test
	public void holdingGasWinsTheLevelStoresItsTimeAndOpensTheNextLevel() {
		play(1);
		holdGasToTheFlag();
		assertNotNull(game.find(LevelCompleteWindow.class));
		assertTrue(game.find(MaluchComputer.class).getX() < car().getX());
		assertEquals(2, LevelSaver.getInstance().getlevelReached(WORLD_NAME.FIRST));
		int best = LevelSaver.getInstance().getBestLevelTime(WORLD_NAME.FIRST, 1);
		assertNotNull(game.text("time: " + time(best)));
		assertNotNull(game.text("best: " + time(best)));

		game.tap(WON_MENU);
		game.idle(1);
		game.tap(MENU_PLAY);
		// Back in the selector, the box holding level 2's number now uses tile 0 while level 3's
		// keeps tile 1.
		assertEquals(0, ((AnimatedSprite) game.text("2").getParent()).getCurrentTileIndex());
		assertEquals(1, ((AnimatedSprite) game.text("3").getParent()).getCurrentTileIndex());
	}

	@Test
	public void waitingLosesToTheOpponentAndOnlyABetterTimeIsKept() {
		// Seeds progress so level 2 is reachable, with a 6000 ms time from a lost race already
		// stored as its best.
		LevelSaver.getInstance().saveLevelData(20000, WORLD_NAME.FIRST, 1, false);
		LevelSaver.getInstance().saveLevelData(6000, WORLD_NAME.FIRST, 2, true);
		GameScene scene = play(2);
		game.tap(BRAKE);
		// One brake tap and 20 s of waiting let the opponent finish; the loss window must still
		// wait for the player's own finish.
		game.idle(20);
		assertTrue(((MaluchComputer) scene.getMaluchComputer()).isFinished());
		assertNull(game.find(GameOverWindow.class));
		holdGasToTheFlag();
		assertNotNull(game.find(GameOverWindow.class));
		assertNull(game.find(LevelCompleteWindow.class));
		// A loss opens no level, and its time would replace the seeded 6000 ms only if it were
		// better.
		assertEquals(6000, LevelSaver.getInstance().getBestLevelTime(WORLD_NAME.FIRST, 2));
		assertEquals(2, LevelSaver.getInstance().getlevelReached(WORLD_NAME.FIRST));
		assertNotNull(game.text("best: " + time(6000)));

		game.tap(LOST_REPLAY);
		game.idle(2);
		assertNotSame(scene, game.scene());
		assertEquals(2, SceneManager.getInstance().getLevelId());
	}

	@Test
	public void thePauseButtonAndTheBackKeyFreezeTheRaceBehindThePauseWindow() {
		GameScene scene = play(1);
		game.down(GAS);
		game.idle(10);
		game.tap(PAUSE);
		assertNotNull(game.find(PauseWindow.class));
		assertEquals(1600, game.find(Rectangle.class).getWidth(), 0);
		float x = car().getX();
		String time = game.text("time").getText().toString();
		// Pausing and resuming the activity while the pause window is up must leave the race
		// frozen: car and timer are unchanged 2 s later.
		game.controller.pause();
		game.controller.resume();
		game.idle(2);
		assertEquals(x, car().getX(), 0);
		assertEquals(time, game.text("time").getText().toString());

		game.tap(PAUSE_RESUME);
		game.idle(0.5);
		assertNull(game.find(PauseWindow.class));
		assertTrue(car().getX() > x);

		game.back();
		assertNotNull(game.find(PauseWindow.class));
		game.back();
		assertNull(game.find(PauseWindow.class));

		game.back();
		game.tap(PAUSE_RETRY);
		game.idle(2);
		assertNotSame(scene, game.scene());
		assertFalse(((GameScene) game.scene()).isRaceStarted());

		game.up(GAS);
		game.back();
		game.tap(PAUSE_MENU);
		game.idle(1);
		assertTrue(game.scene() instanceof MainMenuScene);
	}

	@Test
	public void theResultWindowsButtonsReplayGoOnToTheNextLevelsAndBackToTheMenu() {
		GameScene scene = play(1);
		holdGasToTheFlag();
		game.tap(WON_REPLAY);
		game.idle(2);
		assertNotSame(scene, game.scene());
		assertEquals(1, SceneManager.getInstance().getLevelId());

		holdGasToTheFlag();
		// A press that drifts by 2 and 1 units before release still counts as a tap on WON_NEXT.
		game.down(WON_NEXT);
		game.move(new float[] { WON_NEXT[0] + 2, WON_NEXT[1] + 1 });
		game.up(WON_NEXT);
		game.idle(2);
		assertEquals(2, SceneManager.getInstance().getLevelId());
		holdGasToTheFlag();
		assertNotNull(game.find(LevelCompleteWindow.class));
		game.tap(WON_NEXT);
		game.idle(2);
		assertEquals(3, SceneManager.getInstance().getLevelId());
		assertTrue(game.scene() instanceof GameScene);

		holdGasToTheFlag();
		game.back();
		game.idle(1);
		assertTrue(game.scene() instanceof MainMenuScene);
	}

	@Test
	public void aboveLevelTwentyTheOpponentReachesTheFlagOnComputedInput() {
		// Clears levels 1 to 20 so the selector reaches level 21 on its second page.
		for (int level = 1; level <= 20; level++)
			LevelSaver.getInstance().saveLevelData(20000, WORLD_NAME.FIRST, level, false);
		GameScene scene = play(21);
		assertEquals(21, SceneManager.getInstance().getLevelId());
		game.tap(BRAKE);
		game.idle(30);
		assertTrue(((MaluchComputer) scene.getMaluchComputer()).isFinished());
	}

	@Test
	public void theBrakeDrivesTheCarBackAndTheTiltTurnsIt() {
		play(1);
		// The race starts about 8.2 s after play(), so roughly 1.3 s of the gas below counts
		// before the brake is held.
		game.idle(8);
		game.down(GAS);
		game.idle(1.5);
		game.up(GAS);
		game.down(BRAKE);
		game.idle(2.5);
		// Holding the brake for 2.5 s must drive the car backwards faster than 1 unit a second.
		assertTrue(car().getBody().getLinearVelocity().x < -1);
		game.up(BRAKE);
		game.idle(2);

		// A full-gravity tilt one way turns the car over 0.2 rad, and the opposite tilt must turn
		// it back by more than 0.3 rad.
		game.tilt(SensorManager.GRAVITY_EARTH);
		game.idle(1);
		float noseDown = car().getBody().getAngle();
		assertTrue(noseDown > 0.2);
		game.tilt(-SensorManager.GRAVITY_EARTH);
		game.idle(1);
		assertTrue(car().getBody().getAngle() < noseDown - 0.3);
	}

	@Test
	public void progressAndBestTimesStayWhenTheActivityIsCreatedAnew() {
		play(1);
		holdGasToTheFlag();
		int best = LevelSaver.getInstance().getBestLevelTime(WORLD_NAME.FIRST, 1);
		// Ends the activity fully, so the next GameDriver.start() builds a new one and only what
		// was saved can survive.
		game.controller.pause().stop().destroy();

		game = GameDriver.start();
		game.idle(3);
		assertEquals(2, LevelSaver.getInstance().getlevelReached(WORLD_NAME.FIRST));
		play(1);
		assertNotNull(game.text("best: " + time(best)));
	}
}
