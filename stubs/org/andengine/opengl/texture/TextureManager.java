/* Stand-in for AndEngine's (GLES2) TextureManager: there is no GPU to manage. */
package org.andengine.opengl.texture;

public class TextureManager {
}
