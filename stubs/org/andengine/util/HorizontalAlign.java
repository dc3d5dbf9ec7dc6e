/* Stand-in for AndEngine's (GLES2) HorizontalAlign. */
package org.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
