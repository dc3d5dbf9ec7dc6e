/* Stand-in for AndEngine's (GLES2) AccelerationParticleInitializer: a random acceleration in the given ranges. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

import java.util.Random;

public class AccelerationParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	private static final Random RANDOM = new Random();
	private final float mMinX, mMaxX, mMinY, mMaxY;

	public AccelerationParticleInitializer(float pMinAccelerationX, float pMaxAccelerationX, float pMinAccelerationY, float pMaxAccelerationY) {
		mMinX = pMinAccelerationX;
		mMaxX = pMaxAccelerationX;
		mMinY = pMinAccelerationY;
		mMaxY = pMaxAccelerationY;
	}

	@Override
	public void onInitializeParticle(Particle<T> pParticle) {
		pParticle.getPhysicsHandler().accelerate(mMinX + RANDOM.nextFloat() * (mMaxX - mMinX), mMinY + RANDOM.nextFloat() * (mMaxY - mMinY));
	}
}
