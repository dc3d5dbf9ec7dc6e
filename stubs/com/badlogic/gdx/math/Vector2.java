/* Stand-in for libGDX's old Vector2 as AndEngine's Box2D extension ships it: only the members this game calls. */
package com.badlogic.gdx.math;

public class Vector2 {
	public static final Vector2 tmp = new Vector2();
	public static final Vector2 tmp2 = new Vector2();

	public float x;
	public float y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2(Vector2 v) {
		this(v.x, v.y);
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 set(Vector2 v) {
		return set(v.x, v.y);
	}

	public Vector2 add(Vector2 v) {
		return set(x + v.x, y + v.y);
	}

	public Vector2 sub(Vector2 v) {
		return set(x - v.x, y - v.y);
	}

	public Vector2 mul(float scalar) {
		return set(x * scalar, y * scalar);
	}

	public float len() {
		return (float) Math.sqrt(x * x + y * y);
	}

	public Vector2 nor() {
		float len = len();
		return len == 0 ? this : mul(1 / len);
	}

	public float dst(Vector2 v) {
		return (float) Math.hypot(v.x - x, v.y - y);
	}

	/** Angle to the x axis in degrees, 0 to 360. */
	public float angle() {
		float angle = (float) Math.toDegrees(Math.atan2(y, x));
		return angle < 0 ? angle + 360 : angle;
	}

	@Override
	public String toString() {
		return "[" + x + ":" + y + "]";
	}
}
