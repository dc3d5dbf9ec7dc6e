/*
 * Exercises LevelSaver, the singleton holding per-world progress and best times, against storage
 * bound to a fresh Robolectric activity before each test, so every test begins as a new install.
 * Saves go through saveLevelData(time, world, level, lost) and are read back through
 * getlevelReached and getBestLevelTime. The last test also moves SceneManager's level id past the
 * end of the world.
 */
package com.talsarex.maluchracing.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talsarex.maluchracing.menu.WORLD_NAME;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Progress and best times (SharedPreferences) and the level order they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LevelSaverTest {

	private final LevelSaver saver = LevelSaver.getInstance();

	@Before
	public void freshInstall() {
		LevelSaver.initializeEditor(Robolectric.buildActivity(Activity.class).get());
	}

	@Test
	public void aFreshInstallHasTheFirstWorldOpenAtLevelOneWithNoTimes() {
		assertTrue(saver.isUnlocked(WORLD_NAME.FIRST));
		assertEquals(1, saver.getlevelReached(WORLD_NAME.FIRST));
		assertEquals(0, saver.getBestLevelTime(WORLD_NAME.FIRST, 1));
	}

	@Test
	public void aFirstClearOfTheLevelReachedStoresItsTimeAndOpensTheNext() {
		// Returns false here, as it does for every level of FIRST in the last test.
		assertFalse(saver.saveLevelData(9000, WORLD_NAME.FIRST, 1, false));
		assertEquals(2, saver.getlevelReached(WORLD_NAME.FIRST));
		assertEquals(9000, saver.getBestLevelTime(WORLD_NAME.FIRST, 1));
	}

	@Test
	public void anEarlierLevelOrALostRaceKeepsOnlyABetterTime() {
		saver.saveLevelData(9000, WORLD_NAME.FIRST, 1, false);
		saver.saveLevelData(9500, WORLD_NAME.FIRST, 1, false);
		assertEquals(9000, saver.getBestLevelTime(WORLD_NAME.FIRST, 1));
		saver.saveLevelData(8000, WORLD_NAME.FIRST, 1, false);
		assertEquals(8000, saver.getBestLevelTime(WORLD_NAME.FIRST, 1));
		// Replaying an earlier level changes only its time, never the level reached.
		assertEquals(2, saver.getlevelReached(WORLD_NAME.FIRST));

		// a lost race on the level reached: its time counts when there is none, but opens nothing
		saver.saveLevelData(12000, WORLD_NAME.FIRST, 2, true);
		assertEquals(12000, saver.getBestLevelTime(WORLD_NAME.FIRST, 2));
		saver.saveLevelData(13000, WORLD_NAME.FIRST, 2, true);
		assertEquals(12000, saver.getBestLevelTime(WORLD_NAME.FIRST, 2));
		assertEquals(2, saver.getlevelReached(WORLD_NAME.FIRST));
	}

	@Test
	public void theLastLevelOfTheLastWorldOpensNoWorldAndTheLevelIdRunsOn() {
		for (int level = 1; level <= WORLD_NAME.FIRST.getLevels(); level++)
			assertFalse(saver.saveLevelData(5000, WORLD_NAME.FIRST, level, false));
		// The count starts at 1 and rises one step per clear, so 31 after all of FIRST means
		// getLevels() is 30 and the count runs one past the last level.
		assertEquals(31, saver.getlevelReached(WORLD_NAME.FIRST));

		SceneManager sceneManager = SceneManager.getInstance();
		sceneManager.setLevelId(29);
		sceneManager.increaseLevelId();
		// increaseLevelId neither wraps nor stops at 30, and the current world stays FIRST at 31.
		assertEquals(30, sceneManager.getLevelId());
		sceneManager.increaseLevelId();
		assertEquals(31, sceneManager.getLevelId());
		assertEquals(WORLD_NAME.FIRST, WORLD_NAME.getCurrentWorld());
	}
}
