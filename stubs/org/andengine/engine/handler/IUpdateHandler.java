/* Stand-in for AndEngine's (GLES2) IUpdateHandler. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
