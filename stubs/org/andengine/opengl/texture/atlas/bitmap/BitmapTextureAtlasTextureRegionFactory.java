/* Stand-in for AndEngine's (GLES2) BitmapTextureAtlasTextureRegionFactory: regions the size of their image in the assets, under the base path set last. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

import java.io.IOException;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	/**
	 * Accepts any path, where AndEngine throws unless it is empty or ends with a slash.
	 */
	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	private static AssetBitmapTextureAtlasSource createSource(AssetManager pAssetManager, String pAssetPath) {
		try {
			// A missing or undecodable image throws here, where AndEngine logs the failure and
			// carries on.
			return AssetBitmapTextureAtlasSource.create(pAssetManager, sAssetBasePath + pAssetPath);
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed loading Bitmap: " + sAssetBasePath + pAssetPath, e);
		}
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY) {
		AssetBitmapTextureAtlasSource source = createSource(pContext.getAssets(), pAssetPath);
		pBitmapTextureAtlas.addTextureAtlasSource(source, pTextureX, pTextureY);
		return new TextureRegion(pBitmapTextureAtlas, source.getTextureWidth(), source.getTextureHeight());
	}

	public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas pBitmapTextureAtlas, Context pContext, String pAssetPath) {
		AssetBitmapTextureAtlasSource source = createSource(pContext.getAssets(), pAssetPath);
		pBitmapTextureAtlas.addTextureAtlasSource(source);
		return new TextureRegion(pBitmapTextureAtlas, source.getTextureWidth(), source.getTextureHeight());
	}

	public static TiledTextureRegion createTiledFromAsset(BuildableBitmapTextureAtlas pBitmapTextureAtlas, Context pContext, String pAssetPath, int pTileColumns, int pTileRows) {
		return createTiledFromAsset(pBitmapTextureAtlas, pContext.getAssets(), pAssetPath, pTileColumns, pTileRows);
	}

	public static TiledTextureRegion createTiledFromAsset(BuildableBitmapTextureAtlas pBitmapTextureAtlas, AssetManager pAssetManager, String pAssetPath, int pTileColumns, int pTileRows) {
		AssetBitmapTextureAtlasSource source = createSource(pAssetManager, pAssetPath);
		pBitmapTextureAtlas.addTextureAtlasSource(source);
		return new TiledTextureRegion(pBitmapTextureAtlas, source.getTextureWidth(), source.getTextureHeight(), pTileColumns, pTileRows);
	}
}
