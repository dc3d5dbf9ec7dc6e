package com.talsarex.maluchracing.base;

/**
 * A point in a car sprite's own pixels, such as where its exhaust smoke starts.
 */
public class Point {

	private final float x;
	private final float y;

	/**
	 * Both values are fixed at construction; there are no setters.
	 */
	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
