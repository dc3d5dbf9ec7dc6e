/* Stand-in for AndEngine's (GLES2) ITiledTextureRegion: its width and height are those of one tile. */
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();
}
