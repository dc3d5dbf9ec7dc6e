/* Stand-in for AndEngine's (GLES2) RunnableHandler: runs the posted runnables at the next update. */
package org.andengine.engine.handler.runnable;

import org.andengine.engine.handler.IUpdateHandler;

import java.util.ArrayList;
import java.util.List;

public class RunnableHandler implements IUpdateHandler {
	private final List<Runnable> mRunnables = new ArrayList<Runnable>();

	public synchronized void postRunnable(Runnable pRunnable) {
		mRunnables.add(pRunnable);
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		List<Runnable> runnables;
		synchronized (this) {
			runnables = new ArrayList<Runnable>(mRunnables);
			mRunnables.clear();
		}
		for (Runnable runnable : runnables)
			runnable.run();
	}

	@Override
	public synchronized void reset() {
		mRunnables.clear();
	}
}
