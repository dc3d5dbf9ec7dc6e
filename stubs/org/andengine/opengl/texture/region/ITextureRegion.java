/* Stand-in for AndEngine's (GLES2) ITextureRegion. */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();

	float getHeight();
}
