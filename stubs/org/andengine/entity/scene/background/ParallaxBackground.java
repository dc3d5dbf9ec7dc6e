/* Stand-in for AndEngine's (GLES2) ParallaxBackground: layers that scroll by their factor of the parallax value. */
package org.andengine.entity.scene.background;

import org.andengine.entity.shape.IAreaShape;

import java.util.ArrayList;
import java.util.List;

public class ParallaxBackground extends Background {
	private final List<ParallaxEntity> mParallaxEntities = new ArrayList<ParallaxEntity>();
	protected float mParallaxValue;

	public ParallaxBackground(float pRed, float pGreen, float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	/**
	 * The value is only stored here. AndEngine's ParallaxBackground shifts each layer by this
	 * value times its factor when drawing.
	 */
	public void setParallaxValue(float pParallaxValue) {
		mParallaxValue = pParallaxValue;
	}

	public void attachParallaxEntity(ParallaxEntity pParallaxEntity) {
		mParallaxEntities.add(pParallaxEntity);
	}

	public boolean detachParallaxEntity(ParallaxEntity pParallaxEntity) {
		return mParallaxEntities.remove(pParallaxEntity);
	}

	public static class ParallaxEntity {
		final float mParallaxFactor;
		final IAreaShape mAreaShape;

		public ParallaxEntity(float pParallaxFactor, IAreaShape pAreaShape) {
			mParallaxFactor = pParallaxFactor;
			mAreaShape = pAreaShape;
		}
	}
}
