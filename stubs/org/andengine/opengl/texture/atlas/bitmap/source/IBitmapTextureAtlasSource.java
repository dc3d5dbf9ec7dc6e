/* Stand-in for AndEngine's (GLES2) IBitmapTextureAtlasSource: an image to place in an atlas. */
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
	int getTextureWidth();

	int getTextureHeight();
}
