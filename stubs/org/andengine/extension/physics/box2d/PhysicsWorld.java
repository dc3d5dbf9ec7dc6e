/*
 * Stand-in for AndEngine's Box2D extension PhysicsWorld: an update handler that steps a Box2D
 * world (JBox2D underneath) by the elapsed time and then moves the connected shapes.
 */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.runnable.RunnableHandler;

import java.util.Iterator;

public class PhysicsWorld implements IUpdateHandler {
	public static final int VELOCITY_ITERATIONS_DEFAULT = 8;
	public static final int POSITION_ITERATIONS_DEFAULT = 8;

	protected final PhysicsConnectorManager mPhysicsConnectorManager = new PhysicsConnectorManager();
	protected final RunnableHandler mRunnableHandler = new RunnableHandler();
	protected final World mWorld;
	protected int mVelocityIterations = VELOCITY_ITERATIONS_DEFAULT;
	protected int mPositionIterations = POSITION_ITERATIONS_DEFAULT;

	public PhysicsWorld(Vector2 pGravity, boolean pAllowSleep) {
		this(pGravity, pAllowSleep, VELOCITY_ITERATIONS_DEFAULT, POSITION_ITERATIONS_DEFAULT);
	}

	public PhysicsWorld(Vector2 pGravity, boolean pAllowSleep, int pVelocityIterations, int pPositionIterations) {
		mWorld = new World(pGravity, pAllowSleep);
		mVelocityIterations = pVelocityIterations;
		mPositionIterations = pPositionIterations;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		mRunnableHandler.onUpdate(pSecondsElapsed);
		mWorld.step(pSecondsElapsed, mVelocityIterations, mPositionIterations);
		mPhysicsConnectorManager.onUpdate(pSecondsElapsed);
	}

	@Override
	public void reset() {
		mPhysicsConnectorManager.reset();
		mRunnableHandler.reset();
	}

	public void registerPhysicsConnector(PhysicsConnector pPhysicsConnector) {
		mPhysicsConnectorManager.add(pPhysicsConnector);
	}

	public void clearPhysicsConnectors() {
		mPhysicsConnectorManager.clear();
	}

	public void setContinuousPhysics(boolean pFlag) {
		mWorld.setContinuousPhysics(pFlag);
	}

	public Body createBody(BodyDef pDef) {
		return mWorld.createBody(pDef);
	}

	public void destroyBody(Body pBody) {
		mWorld.destroyBody(pBody);
	}

	public Joint createJoint(JointDef pDef) {
		return mWorld.createJoint(pDef);
	}

	public void destroyJoint(Joint pJoint) {
		mWorld.destroyJoint(pJoint);
	}

	public Iterator<Body> getBodies() {
		return mWorld.getBodies();
	}

	public Iterator<Joint> getJoints() {
		return mWorld.getJoints();
	}

	public void clearForces() {
		mWorld.clearForces();
	}

	public void dispose() {
		mWorld.dispose();
	}
}
