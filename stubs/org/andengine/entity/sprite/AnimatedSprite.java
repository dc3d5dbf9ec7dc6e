/* Stand-in for AndEngine's (GLES2) AnimatedSprite: a sprite showing one tile of a tiled region. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {
	private int mCurrentTileIndex;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(int pCurrentTileIndex) {
		// Out-of-range indices throw here. AndEngine's TiledSprite sets the index without such a
		// check.
		if (pCurrentTileIndex < 0 || pCurrentTileIndex >= ((ITiledTextureRegion) getTextureRegion()).getTileCount())
			throw new IndexOutOfBoundsException("Tile " + pCurrentTileIndex);
		mCurrentTileIndex = pCurrentTileIndex;
	}
}
