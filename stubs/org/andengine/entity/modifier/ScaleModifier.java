/* Stand-in for AndEngine's (GLES2) ScaleModifier. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class ScaleModifier extends SingleValueSpanEntityModifier {
	public ScaleModifier(float pDuration, float pFrom, float pTo) {
		this(pDuration, pFrom, pTo, null);
	}

	public ScaleModifier(float pDuration, float pFrom, float pTo, IEaseFunction pEaseFunction) {
		super(pDuration, pFrom, pTo, pEaseFunction);
	}

	/**
	 * Unlike AndEngine, an IEntity that isn't an Entity throws here.
	 */
	@Override
	protected void onSetValue(IEntity pItem, float pPercentage, float pValue) {
		((org.andengine.entity.Entity) pItem).setScale(pValue);
	}
}
