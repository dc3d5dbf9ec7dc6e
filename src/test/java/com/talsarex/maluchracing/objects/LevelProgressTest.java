/*
 * The marker's x scales the car's front (x plus the 300 width) over the track from the start at
 * 250 to the flag at 4805: x = 250 gives 0, x = 4505 gives WIDTH - INDICATOR_WIDTH, and halfway,
 * 250 + 2127.5, gives half of that.
 */
package com.talsarex.maluchracing.objects;

import static org.junit.Assert.assertEquals;

import org.andengine.entity.IEntity;
import org.junit.Test;

public class LevelProgressTest {

	@Test
	public void eachCarsMarkerRunsFromTheBarsStartToItsEndAsTheCarNearsTheFlag() {
		LevelProgress bar = new LevelProgress(250, 4805, null);
		// Child 0 is the opponent's marker and child 1 the player's.
		IEntity opponent = bar.getChildByIndex(0), player = bar.getChildByIndex(1);

		bar.updatePlayerPosition(250, 300);
		bar.updateOpponentPosition(250, 300);
		assertEquals(0, player.getX(), 1e-3);
		assertEquals(0, opponent.getX(), 1e-3);

		// the car's front reaches the flag: the marker sits at the bar's end
		bar.updatePlayerPosition(4805 - 300, 300);
		assertEquals(LevelProgress.WIDTH - LevelProgress.INDICATOR_WIDTH, player.getX(), 1e-3);
		bar.updateOpponentPosition(250 + (4805 - 250 - 300) / 2f, 300);
		assertEquals((LevelProgress.WIDTH - LevelProgress.INDICATOR_WIDTH) / 2, opponent.getX(), 1e-3);
		assertEquals(LevelProgress.WIDTH - LevelProgress.INDICATOR_WIDTH, player.getX(), 1e-3);
	}
}
