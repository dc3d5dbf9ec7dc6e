/* Stand-in for AndEngine's (GLES2) single-value span particle modifiers: a value from a start to an end over a span of a particle's life. */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public abstract class SpanParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	private final float mFromTime, mToTime, mFromValue, mToValue;

	public SpanParticleModifier(float pFromTime, float pToTime, float pFromValue, float pToValue) {
		mFromTime = pFromTime;
		mToTime = pToTime;
		mFromValue = pFromValue;
		mToValue = pToValue;
	}

	protected abstract void onSetValue(T pEntity, float pValue);

	@Override
	public void onInitializeParticle(Particle<T> pParticle) {
		onSetValue(pParticle.getEntity(), mFromValue);
	}

	@Override
	public void onUpdateParticle(Particle<T> pParticle) {
		float lifeTime = pParticle.getLifeTime();
		if (lifeTime >= mFromTime && lifeTime <= mToTime)
			onSetValue(pParticle.getEntity(), mFromValue + (mToValue - mFromValue) * (lifeTime - mFromTime) / (mToTime - mFromTime));
	}
}
