/* Stand-in for AndEngine's (GLES2) TextureRegionFactory. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegionFactory {
	public static TextureRegion extractFromTexture(ITexture pTexture) {
		return new TextureRegion(pTexture, pTexture.getWidth(), pTexture.getHeight());
	}
}
