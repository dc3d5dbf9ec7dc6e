/* Stand-in for libGDX's Box2D JointDef. */
package com.badlogic.gdx.physics.box2d;

public abstract class JointDef {
	public boolean collideConnected = false;

	protected abstract org.jbox2d.dynamics.joints.JointDef toJBox2D();
}
