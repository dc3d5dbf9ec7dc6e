/* Stand-in for AndEngine's Box2D extension Vector2Pool: reuses recycled vectors. */
package org.andengine.extension.physics.box2d.util;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayDeque;
import java.util.Deque;

public class Vector2Pool {
	private static final Deque<Vector2> POOL = new ArrayDeque<Vector2>();

	public static synchronized Vector2 obtain() {
		return POOL.isEmpty() ? new Vector2() : POOL.pop().set(0, 0);
	}

	public static synchronized void recycle(Vector2 pVector2) {
		POOL.push(pVector2);
	}
}
