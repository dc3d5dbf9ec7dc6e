/*
 * Stand-in for AndEngine's (GLES2) SmoothCamera: setCenter and setZoomFactor set targets that
 * the camera reaches at its maximum speeds per second; the Direct setters jump there at once.
 */
package org.andengine.engine.camera;

public class SmoothCamera extends Camera {
	private final float mMaxVelocityX;
	private final float mMaxVelocityY;
	private float mMaxZoomFactorChange;
	private float mTargetCenterX;
	private float mTargetCenterY;
	private float mZoomFactor = 1;
	private float mTargetZoomFactor = 1;

	public SmoothCamera(float pX, float pY, float pWidth, float pHeight, float pMaxVelocityX, float pMaxVelocityY, float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
		mMaxVelocityX = pMaxVelocityX;
		mMaxVelocityY = pMaxVelocityY;
		mMaxZoomFactorChange = pMaxZoomFactorChange;
		mTargetCenterX = mCenterX;
		mTargetCenterY = mCenterY;
	}

	@Override
	public void setCenter(float pCenterX, float pCenterY) {
		mTargetCenterX = pCenterX;
		mTargetCenterY = pCenterY;
	}

	public void setCenterDirect(float pCenterX, float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		mTargetCenterX = pCenterX;
		mTargetCenterY = pCenterY;
	}

	@Override
	public float getZoomFactor() {
		return mZoomFactor;
	}

	public void setZoomFactor(float pZoomFactor) {
		mTargetZoomFactor = pZoomFactor;
	}

	public void setZoomFactorDirect(float pZoomFactor) {
		mZoomFactor = mTargetZoomFactor = pZoomFactor;
	}

	public void setMaxZoomFactorChange(float pMaxZoomFactorChange) {
		mMaxZoomFactorChange = pMaxZoomFactorChange;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		mCenterX += limit(mTargetCenterX - mCenterX, mMaxVelocityX * pSecondsElapsed);
		mCenterY += limit(mTargetCenterY - mCenterY, mMaxVelocityY * pSecondsElapsed);
		mZoomFactor += limit(mTargetZoomFactor - mZoomFactor, mMaxZoomFactorChange * pSecondsElapsed);
	}

	private static float limit(float pValue, float pMaximum) {
		return Math.max(-pMaximum, Math.min(pMaximum, pValue));
	}
}
