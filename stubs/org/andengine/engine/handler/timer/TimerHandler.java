/* Stand-in for AndEngine's (GLES2) TimerHandler: calls back once its seconds have passed. */
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	private final float mTimerSeconds;
	private final ITimerCallback mTimerCallback;
	private float mTimerSecondsElapsed;
	private boolean mTimerCallbackTriggered;

	public TimerHandler(float pTimerSeconds, ITimerCallback pTimerCallback) {
		mTimerSeconds = pTimerSeconds;
		mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (mTimerCallbackTriggered)
			return;
		mTimerSecondsElapsed += pSecondsElapsed;
		if (mTimerSecondsElapsed >= mTimerSeconds) {
			mTimerCallbackTriggered = true;
			mTimerCallback.onTimePassed(this);
		}
	}

	@Override
	public void reset() {
		mTimerCallbackTriggered = false;
		mTimerSecondsElapsed = 0;
	}
}
