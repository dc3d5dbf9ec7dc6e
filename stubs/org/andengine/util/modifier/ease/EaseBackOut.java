/* Stand-in for AndEngine's (GLES2) EaseBackOut: overshoots, then settles. */
package org.andengine.util.modifier.ease;

public class EaseBackOut implements IEaseFunction {
	private static final EaseBackOut INSTANCE = new EaseBackOut();

	public static EaseBackOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(float pSecondsElapsed, float pDuration) {
		return 1 - EaseBackIn.getValue(1 - pSecondsElapsed / pDuration);
	}
}
