/*
 * Checks the two steps Smooth applies in place to a point list: preparePointsForChainShape thins
 * out points closer than a distance, and smoothShape cuts sharp corners by a given offset.
 */
package com.talsarex.maluchracing.helpers;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The terrain's outline before it becomes a chain shape. */
public class SmoothTest {

	private static ArrayList<Vector2> points(float... xy) {
		ArrayList<Vector2> points = new ArrayList<Vector2>();
		for (int i = 0; i < xy.length; i += 2)
			points.add(new Vector2(xy[i], xy[i + 1]));
		return points;
	}

	private static void assertPoints(ArrayList<Vector2> points, float... xy) {
		assertEquals(Arrays.toString(xy) + " vs " + points, xy.length / 2, points.size());
		for (int i = 0; i < xy.length; i += 2) {
			assertEquals(xy[i], points.get(i / 2).x, 1e-3);
			assertEquals(xy[i + 1], points.get(i / 2).y, 1e-3);
		}
	}

	@Test
	public void pointsCloserThanTheDistanceToTheLastKeptOneAreDropped() {
		// With distance 2, (1,0) is 1 from the kept (0,0) and (10.5,0) is 0.5 from the kept
		// (10,0), so both go.
		ArrayList<Vector2> points = points(0, 0, 1, 0, 10, 0, 10.5f, 0, 20, 0);
		Smooth.preparePointsForChainShape(points, 2);
		assertPoints(points, 0, 0, 10, 0, 20, 0);

		// The last point gets no exception: (11,0) is 1 from (10,0) and is dropped too.
		ArrayList<Vector2> closeEnd = points(0, 0, 10, 0, 11, 0);
		Smooth.preparePointsForChainShape(closeEnd, 2);
		assertPoints(closeEnd, 0, 0, 10, 0);
	}

	@Test
	public void aSharpCornerBecomesThreePointsAndANearStraightOneStays() {
		ArrayList<Vector2> corner = points(0, 0, 100, 0, 100, 100);
		Smooth.smoothShape(corner, 15);
		// The cut points lie 15 before and 15 after the corner; the new middle point lies halfway
		// between the corner (100,0) and their midpoint (92.5,7.5).
		assertPoints(corner, 0, 0, 85, 0, 96.25f, 3.75f, 100, 15, 100, 100);

		ArrayList<Vector2> straight = points(0, 0, 100, 0, 200, 5);
		Smooth.smoothShape(straight, 15);
		assertPoints(straight, 0, 0, 100, 0, 200, 5);

		ArrayList<Vector2> shortEdge = points(0, 0, 100, 0, 100, 10);
		Smooth.smoothShape(shortEdge, 15);
		assertPoints(shortEdge, 0, 0, 100, 0, 100, 10);
	}
}
