/* Stand-in for AndEngine's (GLES2) IEaseFunction: progress 0..1 of a modifier at a time. */
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float pSecondsElapsed, float pDuration);
}
