/* Stand-in for AndEngine's (GLES2) SingleValueSpanEntityModifier: one value from a start to an end. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class SingleValueSpanEntityModifier extends EntityModifier {
	private final float mFromValue;
	private final float mToValue;

	public SingleValueSpanEntityModifier(float pDuration, float pFromValue, float pToValue, IEaseFunction pEaseFunction) {
		super(pDuration, pEaseFunction);
		mFromValue = pFromValue;
		mToValue = pToValue;
	}

	protected abstract void onSetValue(IEntity pItem, float pPercentage, float pValue);

	@Override
	protected void onSetValue(IEntity pItem, float pPercentage) {
		onSetValue(pItem, pPercentage, mFromValue + (mToValue - mFromValue) * pPercentage);
	}
}
