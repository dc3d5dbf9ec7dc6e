/* Stand-in for libGDX's Box2D Body: hands the work on to JBox2D. */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class Body {
	final org.jbox2d.dynamics.Body body;
	private Object userData;

	Body(org.jbox2d.dynamics.Body body) {
		this.body = body;
		body.setUserData(this);
	}

	public void createFixture(FixtureDef def) {
		body.createFixture(def.toJBox2D());
	}

	/**
	 * Returns a new Vector2 on each call, where libGDX hands back one vector that the body reuses.
	 */
	public Vector2 getPosition() {
		return World.toVector2(body.getPosition());
	}

	public Vector2 getWorldCenter() {
		return World.toVector2(body.getWorldCenter());
	}

	public Vector2 getLinearVelocity() {
		return World.toVector2(body.getLinearVelocity());
	}

	public float getAngle() {
		return body.getAngle();
	}

	public float getAngularVelocity() {
		return body.getAngularVelocity();
	}

	public void setAngularVelocity(float omega) {
		body.setAngularVelocity(omega);
	}

	public void applyTorque(float torque) {
		body.applyTorque(torque);
	}

	public void setActive(boolean active) {
		body.setActive(active);
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}
}
