/* Stand-in for AndEngine's (GLES2) PhysicsHandler: moves an entity by its velocity and acceleration. */
package org.andengine.engine.handler.physics;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

public class PhysicsHandler implements IUpdateHandler {
	private final IEntity mEntity;
	private float mVelocityX, mVelocityY, mAccelerationX, mAccelerationY;

	public PhysicsHandler(IEntity pEntity) {
		mEntity = pEntity;
	}

	public void accelerate(float pAccelerationX, float pAccelerationY) {
		mAccelerationX += pAccelerationX;
		mAccelerationY += pAccelerationY;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		mVelocityX += mAccelerationX * pSecondsElapsed;
		mVelocityY += mAccelerationY * pSecondsElapsed;
		mEntity.setPosition(mEntity.getX() + mVelocityX * pSecondsElapsed, mEntity.getY() + mVelocityY * pSecondsElapsed);
	}

	@Override
	public void reset() {
		mVelocityX = mVelocityY = mAccelerationX = mAccelerationY = 0;
	}
}
