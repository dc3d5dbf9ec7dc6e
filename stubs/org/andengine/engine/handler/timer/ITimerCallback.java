/* Stand-in for AndEngine's (GLES2) ITimerCallback. */
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
