package com.talsarex.maluchracing.helpers;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.ListIterator;

import org.andengine.extension.physics.box2d.util.Vector2Pool;

public final class Smooth {

	/**
	 * Rounds sharp corners in place by replacing each vertex with three points. The list grows,
	 * and the loop skips the new points by advancing i. Lists with fewer than 3 points are left
	 * unchanged.
	 */
	public static void smoothShape(ArrayList<Vector2> points, float epsilon) {
		Vector2 pointE = Vector2Pool.obtain();
		Vector2 pointM = Vector2Pool.obtain();
		Vector2 pointA = Vector2Pool.obtain();
		Vector2 pointP = Vector2Pool.obtain();
		Vector2 vec1 = Vector2Pool.obtain();
		Vector2 vec2 = Vector2Pool.obtain();
		for (int i = 1; i < points.size() - 1; i++) {
			// proceed vertices in groups of 3
			pointP.set(points.get(i - 1));
			pointM.set(points.get(i));
			pointA.set(points.get(i + 1));
			// skip if either edge is shorter than epsilon
			if ((pointM.dst(pointP) < epsilon) || (pointM.dst(pointA) < epsilon)) {
				continue;
			}
			// skip corners that are almost straight (within 10 degrees)
			Vector2.tmp.set(pointA).sub(pointM);
			Vector2.tmp2.set(pointP).sub(pointM);
			float wayAngle = Math.abs(Vector2.tmp.angle() - Vector2.tmp2.angle());
			if ((wayAngle < 190) && (wayAngle > 170)) {
				continue;
			}
			// points at distance epsilon from the corner along both edges
			vec1.set(pointA).sub(pointM).nor().mul(epsilon).add(pointM);
			vec2.set(pointP).sub(pointM).nor().mul(epsilon).add(pointM);
			// new corner: middle between the corner and the midpoint of both edge points
			pointE.set(vec1).sub(vec2).mul(0.5f).add(vec2).add(pointM).mul(0.5f);
			// replace the corner with three points
			points.add(i++, new Vector2(vec2));
			points.get(i).set(pointE);
			points.add(++i, new Vector2(vec1));
		} // loop through all nodes
		// recycle
		Vector2Pool.recycle(pointM);
		Vector2Pool.recycle(pointP);
		Vector2Pool.recycle(pointA);
		Vector2Pool.recycle(pointE);
		Vector2Pool.recycle(vec1);
		Vector2Pool.recycle(vec2);
	}

	/**
	 * Drops points closer than the given distance to the last kept point, since Box2D chain
	 * vertices too close together are rejected. Requires at least two points, or next() throws.
	 * The first point is always kept; the last one may be removed.
	 */
	public static void preparePointsForChainShape(ArrayList<Vector2> points,
			float minDistanceWorldUnits) {
		Vector2 point1 = Vector2Pool.obtain();
		Vector2 point2 = Vector2Pool.obtain();

		final ListIterator<Vector2> iterator = points.listIterator();
		point1.set(iterator.next());
		point2.set(iterator.next());
		while (iterator.hasNext()) {
			if (point1.dst(point2) < minDistanceWorldUnits) {
				iterator.remove();
				point2.set(iterator.next());
			} else {
				point1.set(point2);
				point2.set(iterator.next());
			}
		}
		// the loop ends before comparing the final pair
		if (point1.dst(point2) < minDistanceWorldUnits) {
			iterator.remove();
		}

		Vector2Pool.recycle(point1);
		Vector2Pool.recycle(point2);
	}

}
