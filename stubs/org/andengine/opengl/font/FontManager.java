/* Stand-in for AndEngine's (GLES2) FontManager: there is no GPU to manage. */
package org.andengine.opengl.font;

public class FontManager {
}
