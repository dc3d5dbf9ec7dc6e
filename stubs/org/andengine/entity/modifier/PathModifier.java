/* Stand-in for AndEngine's (GLES2) PathModifier: moves along the path's points at an even speed. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class PathModifier extends EntityModifier {
	private final Path mPath;

	public PathModifier(float pDuration, Path pPath) {
		super(pDuration, null);
		// Unlike AndEngine, no check for fewer than two points; such a path throws on its first
		// update.
		mPath = pPath;
	}

	@Override
	protected void onSetValue(IEntity pItem, float pPercentage) {
		float distance = pPercentage * mPath.getLength();
		int i = 0;
		float segment = mPath.getSegmentLength(0);
		while (distance > segment && i < mPath.mX.length - 2) {
			distance -= segment;
			segment = mPath.getSegmentLength(++i);
		}
		float t = segment == 0 ? 1 : Math.min(distance / segment, 1);
		pItem.setPosition(mPath.mX[i] + (mPath.mX[i + 1] - mPath.mX[i]) * t, mPath.mY[i] + (mPath.mY[i + 1] - mPath.mY[i]) * t);
	}

	public static class Path {
		final float[] mX;
		final float[] mY;

		public Path(float[] pCoordinatesX, float[] pCoordinatesY) {
			mX = pCoordinatesX;
			mY = pCoordinatesY;
		}

		float getSegmentLength(int pIndex) {
			return (float) Math.hypot(mX[pIndex + 1] - mX[pIndex], mY[pIndex + 1] - mY[pIndex]);
		}

		float getLength() {
			float length = 0;
			for (int i = 0; i < mX.length - 1; i++)
				length += getSegmentLength(i);
			return length;
		}
	}
}
