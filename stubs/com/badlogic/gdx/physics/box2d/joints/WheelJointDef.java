/* Stand-in for libGDX's Box2D WheelJointDef: hands the work on to JBox2D. */
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;

public class WheelJointDef extends JointDef {
	public boolean enableMotor = false;
	public float maxMotorTorque = 0;
	public float motorSpeed = 0;
	public float frequencyHz = 2;
	public float dampingRatio = 0.7f;
	private final org.jbox2d.dynamics.joints.WheelJointDef def = new org.jbox2d.dynamics.joints.WheelJointDef();

	public void initialize(Body bodyA, Body bodyB, Vector2 anchor, Vector2 axis) {
		// Unlike libGDX, the anchors and axis land only in the JBox2D def, in no public fields.
		def.initialize(World.unwrap(bodyA), World.unwrap(bodyB), World.toVec2(anchor), World.toVec2(axis));
	}

	@Override
	protected org.jbox2d.dynamics.joints.JointDef toJBox2D() {
		def.collideConnected = collideConnected;
		def.enableMotor = enableMotor;
		def.maxMotorTorque = maxMotorTorque;
		def.motorSpeed = motorSpeed;
		def.frequencyHz = frequencyHz;
		def.dampingRatio = dampingRatio;
		return def;
	}
}
