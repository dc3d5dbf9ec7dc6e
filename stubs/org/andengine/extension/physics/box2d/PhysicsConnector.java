/* Stand-in for AndEngine's Box2D extension PhysicsConnector: keeps a shape's centre and rotation on its body's. */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public class PhysicsConnector implements IUpdateHandler {
	private final IAreaShape mShape;
	private final Body mBody;
	private final boolean mUpdatePosition;
	private final boolean mUpdateRotation;

	public PhysicsConnector(IAreaShape pAreaShape, Body pBody, boolean pUpdatePosition, boolean pUpdateRotation) {
		mShape = pAreaShape;
		mBody = pBody;
		mUpdatePosition = pUpdatePosition;
		mUpdateRotation = pUpdateRotation;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (mUpdatePosition) {
			Vector2 position = mBody.getPosition();
			mShape.setPosition(position.x * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT - mShape.getWidth() / 2, position.y * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT - mShape.getHeight() / 2);
		}
		if (mUpdateRotation)
			mShape.setRotation((float) Math.toDegrees(mBody.getAngle()));
	}

	@Override
	public void reset() {
	}
}
