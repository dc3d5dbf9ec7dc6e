/* Stand-in for AndEngine's (GLES2) IFont: the size a text takes. */
package org.andengine.opengl.font;

public interface IFont {
	float getTextWidth(CharSequence pText);

	float getLineHeight();
}
