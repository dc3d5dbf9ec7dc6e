/* Stand-in for AndEngine's (GLES2) Background: a colour; nothing is drawn. */
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background {
	private final Color mColor;

	public Background(float pRed, float pGreen, float pBlue) {
		mColor = new Color(pRed, pGreen, pBlue);
	}

	public Background(Color pColor) {
		this(pColor.getRed(), pColor.getGreen(), pColor.getBlue());
	}

	/**
	 * This stub's body is empty; AndEngine's runs the background's registered modifiers here.
	 */
	public void onUpdate(float pSecondsElapsed) {
	}
}
