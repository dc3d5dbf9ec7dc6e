/* Stand-in for AndEngine's (GLES2) RectangularShape: hit test over its size, through its and its parents' transforms. */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements IAreaShape {
	public Shape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		setSize(pWidth, pHeight);
	}

	@Override
	public boolean contains(float pX, float pY) {
		float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
