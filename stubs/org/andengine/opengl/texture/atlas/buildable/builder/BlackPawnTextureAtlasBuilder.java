/*
 * Stand-in for AndEngine's (GLES2) BlackPawnTextureAtlasBuilder: places the images in rows, tallest
 * first, with the given border, spacing and padding, and fails when they do not fit.
 */
package org.andengine.opengl.texture.atlas.buildable.builder;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BlackPawnTextureAtlasBuilder<S extends IBitmapTextureAtlasSource, A extends BitmapTextureAtlas> implements ITextureAtlasBuilder<S, A> {
	private final int mBorderSpacing;
	private final int mSourceSpacing;
	private final int mSourcePadding;

	public BlackPawnTextureAtlasBuilder(int pTextureAtlasBorderSpacing, int pTextureAtlasSourceSpacing, int pTextureAtlasSourcePadding) {
		mBorderSpacing = pTextureAtlasBorderSpacing;
		mSourceSpacing = pTextureAtlasSourceSpacing;
		mSourcePadding = pTextureAtlasSourcePadding;
	}

	/**
	 * Packs in rows, not AndEngine's tree of split areas, so whether a set fits can differ; the
	 * positions are only checked and never given to the atlas.
	 */
	@Override
	public void build(A pTextureAtlas, List<S> pSources) throws TextureAtlasBuilderException {
		List<S> sources = new ArrayList<S>(pSources);
		Collections.sort(sources, new Comparator<S>() {
			@Override
			public int compare(S pA, S pB) {
				return pB.getTextureHeight() - pA.getTextureHeight();
			}
		});
		int x = mBorderSpacing, y = mBorderSpacing, rowHeight = 0;
		for (S source : sources) {
			int width = source.getTextureWidth() + 2 * mSourcePadding;
			int height = source.getTextureHeight() + 2 * mSourcePadding;
			if (x + width > pTextureAtlas.getWidth() - mBorderSpacing) {
				x = mBorderSpacing;
				y += rowHeight + mSourceSpacing;
				rowHeight = 0;
			}
			if (x + width > pTextureAtlas.getWidth() - mBorderSpacing || y + height > pTextureAtlas.getHeight() - mBorderSpacing)
				throw new TextureAtlasBuilderException("Could not build: '" + source + "' does not fit into the texture atlas.");
			x += width + mSourceSpacing;
			rowHeight = Math.max(rowHeight, height);
		}
	}
}
