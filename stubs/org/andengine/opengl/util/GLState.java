/* Stand-in for AndEngine's (GLES2) GLState: nothing is drawn, so its switches do nothing. */
package org.andengine.opengl.util;

public class GLState {
	public void enableDither() {
	}
}
