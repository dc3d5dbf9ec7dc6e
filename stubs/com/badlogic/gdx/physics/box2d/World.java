/* Stand-in for libGDX's Box2D World: hands the physics on to JBox2D. */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.common.Vec2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class World {
	private final org.jbox2d.dynamics.World world;

	public World(Vector2 gravity, boolean allowSleep) {
		world = new org.jbox2d.dynamics.World(toVec2(gravity));
		world.setAllowSleep(allowSleep);
	}

	public void step(float timeStep, int velocityIterations, int positionIterations) {
		world.step(timeStep, velocityIterations, positionIterations);
	}

	public Body createBody(BodyDef def) {
		return new Body(world.createBody(def.toJBox2D()));
	}

	public void destroyBody(Body body) {
		world.destroyBody(body.body);
	}

	public Joint createJoint(JointDef def) {
		return new Joint(world.createJoint(def.toJBox2D()));
	}

	public void destroyJoint(Joint joint) {
		world.destroyJoint(joint.joint);
	}

	public Iterator<Body> getBodies() {
		List<Body> bodies = new ArrayList<Body>();
		for (org.jbox2d.dynamics.Body b = world.getBodyList(); b != null; b = b.getNext())
			bodies.add((Body) b.getUserData());
		return bodies.iterator();
	}

	public Iterator<Joint> getJoints() {
		List<Joint> joints = new ArrayList<Joint>();
		for (org.jbox2d.dynamics.joints.Joint j = world.getJointList(); j != null; j = j.getNext())
			joints.add((Joint) j.getUserData());
		return joints.iterator();
	}

	public void clearForces() {
		world.clearForces();
	}

	public void setContinuousPhysics(boolean flag) {
		world.setContinuousPhysics(flag);
	}

	/**
	 * Does nothing, while libGDX's World.dispose frees the native Box2D world.
	 */
	public void dispose() {
	}

	public static Vec2 toVec2(Vector2 v) {
		return new Vec2(v.x, v.y);
	}

	static Vec2[] toVec2(Vector2[] vectors) {
		Vec2[] result = new Vec2[vectors.length];
		for (int i = 0; i < vectors.length; i++)
			result[i] = toVec2(vectors[i]);
		return result;
	}

	static Vector2 toVector2(Vec2 v) {
		return new Vector2(v.x, v.y);
	}

	/**
	 * Has no libGDX counterpart: it exposes the JBox2D body behind a wrapper.
	 */
	public static org.jbox2d.dynamics.Body unwrap(Body body) {
		return body.body;
	}
}
