/* Stand-in for AndEngine's (GLES2) RatioResolutionPolicy: the surface keeps the camera's ratio. */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
		mRatio = pWidthRatio / pHeightRatio;
	}
}
