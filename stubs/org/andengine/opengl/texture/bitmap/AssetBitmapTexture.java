/* Stand-in for AndEngine's (GLES2) AssetBitmapTexture: a whole texture the size of its image in the assets. */
package org.andengine.opengl.texture.bitmap;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;

import java.io.IOException;

public class AssetBitmapTexture extends Texture {
	public AssetBitmapTexture(TextureManager pTextureManager, AssetManager pAssetManager, String pAssetPath, TextureOptions pTextureOptions) throws IOException {
		super(pTextureManager, 0, 0);
		AssetBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(pAssetManager, pAssetPath);
		mWidth = source.getTextureWidth();
		mHeight = source.getTextureHeight();
	}
}
