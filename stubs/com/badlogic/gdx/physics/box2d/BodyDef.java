/* Stand-in for libGDX's Box2D BodyDef: hands the work on to JBox2D. */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class BodyDef {
	public enum BodyType {
		StaticBody, KinematicBody, DynamicBody
	}

	public BodyType type = BodyType.StaticBody;
	public final Vector2 position = new Vector2();
	public float angle = 0;

	/**
	 * Copies only type, position and angle; libGDX's BodyDef has more fields.
	 */
	org.jbox2d.dynamics.BodyDef toJBox2D() {
		org.jbox2d.dynamics.BodyDef def = new org.jbox2d.dynamics.BodyDef();
		def.type = org.jbox2d.dynamics.BodyType.values()[type.ordinal()];
		def.position.set(position.x, position.y);
		def.angle = angle;
		return def;
	}
}
