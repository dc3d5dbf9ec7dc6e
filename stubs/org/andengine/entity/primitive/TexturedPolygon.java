/* Stand-in for the AndEngine TexturedPolygon primitive: keeps its outline, draws nothing. */
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TexturedPolygon extends Entity {
	private final float[] mVertexX;
	private final float[] mVertexY;

	public TexturedPolygon(float pX, float pY, float[] pVertexX, float[] pVertexY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mVertexX = pVertexX;
		mVertexY = pVertexY;
	}
}
