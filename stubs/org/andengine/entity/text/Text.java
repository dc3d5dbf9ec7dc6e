/* Stand-in for AndEngine's (GLES2) Text: keeps its characters; its size comes from the font. */
package org.andengine.entity.text;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class Text extends Shape {
	private final IFont mFont;
	private CharSequence mText;
	private HorizontalAlign mHorizontalAlign = HorizontalAlign.LEFT;

	public Text(float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public Text(float pX, float pY, IFont pFont, CharSequence pText, int pCharactersMaximum, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont.getTextWidth(pText), pFont.getLineHeight());
		mFont = pFont;
		mText = pText;
	}

	public CharSequence getText() {
		return mText;
	}

	/**
	 * There is no capacity check here. AndEngine's Text throws when the new text needs more
	 * characters than its maximum.
	 */
	public void setText(CharSequence pText) {
		mText = pText;
		mWidth = mFont.getTextWidth(pText);
	}

	public void setHorizontalAlign(HorizontalAlign pHorizontalAlign) {
		mHorizontalAlign = pHorizontalAlign;
	}
}
