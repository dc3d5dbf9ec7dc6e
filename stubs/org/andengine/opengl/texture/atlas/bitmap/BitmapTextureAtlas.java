/* Stand-in for AndEngine's (GLES2) BitmapTextureAtlas: images placed at given points must lie inside it. */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BitmapTextureAtlas extends Texture {
	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
		super(pTextureManager, pWidth, pHeight);
	}

	/**
	 * Only checks bounds; AndEngine also keeps the source to load its pixels.
	 */
	public void addTextureAtlasSource(IBitmapTextureAtlasSource pSource, int pX, int pY) {
		if (pX < 0 || pY < 0 || pX + pSource.getTextureWidth() > mWidth || pY + pSource.getTextureHeight() > mHeight)
			throw new IllegalArgumentException("Supplied pTextureAtlasSource must not exceed bounds of Texture.");
	}
}
