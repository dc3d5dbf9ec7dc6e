/* Stand-in for AndEngine's (GLES2) Debug: logs errors unless the level is NONE. */
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	public enum DebugLevel {
		NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE
	}

	private static DebugLevel sDebugLevel = DebugLevel.VERBOSE;

	public static void setDebugLevel(DebugLevel pDebugLevel) {
		sDebugLevel = pDebugLevel;
	}

	public static void e(Throwable pThrowable) {
		if (sDebugLevel != DebugLevel.NONE)
			Log.e("AndEngine", "", pThrowable);
	}
}
