/*
 * Loads level 21 straight through SceneManager, skipping the menu, and builds an
 * IntelligentProvider on the scene's computer car to check both ways it yields input: pairs read
 * back from a recorded source, and gas computed from the car's state.
 */
package com.talsarex.maluchracing.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.talsarex.maluchracing.GameDriver;
import com.talsarex.maluchracing.manager.SceneManager;
import com.talsarex.maluchracing.scene.GameScene;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntelligentProviderTest {

	@Test
	public void readsRecordedPairsAndComputesGasOnlyWhileTheCarStaysOnItsWheels() {
		GameDriver game = GameDriver.start();
		game.idle(3);
		SceneManager.getInstance().setLevelId(21);
		SceneManager.getInstance().loadGameScene(false);
		game.idle(2);
		GameScene scene = (GameScene) game.scene();
		IntelligentProvider provider = new IntelligentProvider(game.activity, scene, scene.getMaluchComputer());

		// Source 1 must hold whole pairs, start with 3 then 20, and have only 0, 1 or 3 in the
		// first place of each pair.
		ArrayList<Integer> steps = provider.getInputDataFromFile(1);
		assertEquals(0, steps.size() % 2);
		assertEquals(Integer.valueOf(3), steps.get(0));
		assertEquals(Integer.valueOf(20), steps.get(1));
		for (int i = 0; i < steps.size(); i += 2)
			assertTrue(steps.get(i) == 0 || steps.get(i) == 1 || steps.get(i) == 3);

		// level ground at the start, car level and still: gas
		assertEquals(1, provider.getIntelligentInput(12.5f, 5, 0, 0, 0, 0, 0, 0));
		// nose far up and still tipping backwards: no gas
		assertNotEquals(1, provider.getIntelligentInput(12.5f, 5, 3, 0, -1.2f, -1.2f, -1.1f, -2));
		assertNotEquals(1, provider.getIntelligentInput(12.5f, 5, 3, 0, -1.2f, -1.2f, -1.2f, 0));
	}
}
