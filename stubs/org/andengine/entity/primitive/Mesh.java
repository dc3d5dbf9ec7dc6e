/* Stand-in for AndEngine's (GLES2) Mesh: the draw mode only. */
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;

public abstract class Mesh extends Shape {
	public enum DrawMode {
		POINTS, LINE_STRIP, LINE_LOOP, LINES, TRIANGLE_STRIP, TRIANGLE_FAN, TRIANGLES
	}

	private DrawMode mDrawMode = DrawMode.TRIANGLES;

	public Mesh(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setDrawMode(DrawMode pDrawMode) {
		mDrawMode = pDrawMode;
	}
}
