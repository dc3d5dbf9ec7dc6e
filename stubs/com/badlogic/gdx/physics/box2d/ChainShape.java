/* Stand-in for libGDX's Box2D ChainShape: hands the work on to JBox2D. */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class ChainShape extends Shape {
	public ChainShape() {
		super(new org.jbox2d.collision.shapes.ChainShape());
	}

	public void createChain(Vector2[] vertices) {
		((org.jbox2d.collision.shapes.ChainShape) shape).createChain(World.toVec2(vertices), vertices.length);
	}
}
