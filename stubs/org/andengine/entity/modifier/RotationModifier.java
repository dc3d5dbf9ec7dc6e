/* Stand-in for AndEngine's (GLES2) RotationModifier. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class RotationModifier extends SingleValueSpanEntityModifier {
	public RotationModifier(float pDuration, float pFrom, float pTo) {
		this(pDuration, pFrom, pTo, null);
	}

	public RotationModifier(float pDuration, float pFrom, float pTo, IEaseFunction pEaseFunction) {
		super(pDuration, pFrom, pTo, pEaseFunction);
	}

	@Override
	protected void onSetValue(IEntity pItem, float pPercentage, float pValue) {
		pItem.setRotation(pValue);
	}
}
