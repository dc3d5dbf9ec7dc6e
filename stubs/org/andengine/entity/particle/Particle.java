/* Stand-in for AndEngine's (GLES2) Particle: an entity with a lifetime and its own motion. */
package org.andengine.entity.particle;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.IEntity;

public class Particle<T extends IEntity> {
	private final T mEntity;
	private final PhysicsHandler mPhysicsHandler;
	private float mLifeTime;
	private float mExpireTime = -1;

	public Particle(T pEntity) {
		mEntity = pEntity;
		mPhysicsHandler = new PhysicsHandler(pEntity);
	}

	public T getEntity() {
		return mEntity;
	}

	public PhysicsHandler getPhysicsHandler() {
		return mPhysicsHandler;
	}

	public float getLifeTime() {
		return mLifeTime;
	}

	public void setExpireTime(float pExpireTime) {
		mExpireTime = pExpireTime;
	}

	public boolean isExpired() {
		return mExpireTime != -1 && mLifeTime > mExpireTime;
	}

	void onUpdate(float pSecondsElapsed) {
		mLifeTime += pSecondsElapsed;
		mPhysicsHandler.onUpdate(pSecondsElapsed);
	}
}
