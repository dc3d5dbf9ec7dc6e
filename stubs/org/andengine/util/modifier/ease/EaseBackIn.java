/* Stand-in for AndEngine's (GLES2) EaseBackIn: draws back before it moves. */
package org.andengine.util.modifier.ease;

public class EaseBackIn implements IEaseFunction {
	static final float OVERSHOOT = 1.70158f;
	private static final EaseBackIn INSTANCE = new EaseBackIn();

	public static EaseBackIn getInstance() {
		return INSTANCE;
	}

	static float getValue(float pPercentage) {
		return pPercentage * pPercentage * ((OVERSHOOT + 1) * pPercentage - OVERSHOOT);
	}

	@Override
	public float getPercentage(float pSecondsElapsed, float pDuration) {
		return getValue(pSecondsElapsed / pDuration);
	}
}
