/*
 * Stand-in for AndEngine's (GLES2) Font: a typeface file at a size. With no renderer, a text's
 * width is estimated at 0.6 of the size a character.
 */
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public class Font implements IFont {
	private final ITexture mTexture;
	private final float mSize;

	Font(ITexture pTexture, float pSize) {
		mTexture = pTexture;
		mSize = pSize;
	}

	@Override
	public float getTextWidth(CharSequence pText) {
		return pText.length() * mSize * 0.6f;
	}

	@Override
	public float getLineHeight() {
		return mSize * 1.2f;
	}

	public void load() {
		mTexture.load();
	}

	/**
	 * Does nothing here; AndEngine's Font prerenders these letters into its texture.
	 */
	public void prepareLetters(char... pCharacters) {
	}
}
