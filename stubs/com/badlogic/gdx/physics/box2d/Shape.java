/* Stand-in for libGDX's Box2D Shape: wraps a JBox2D shape. */
package com.badlogic.gdx.physics.box2d;

public abstract class Shape {
	final org.jbox2d.collision.shapes.Shape shape;

	Shape(org.jbox2d.collision.shapes.Shape shape) {
		this.shape = shape;
	}

	/**
	 * This does nothing in this stub, unlike libGDX, where dispose frees the native shape.
	 */
	public void dispose() {
	}
}
