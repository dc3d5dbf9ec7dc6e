/* Stand-in for AndEngine's Box2D extension PhysicsConnectorManager. */
package org.andengine.extension.physics.box2d;

import org.andengine.engine.handler.IUpdateHandler;

import java.util.ArrayList;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> implements IUpdateHandler {
	@Override
	public void onUpdate(float pSecondsElapsed) {
		for (PhysicsConnector connector : this)
			connector.onUpdate(pSecondsElapsed);
	}

	@Override
	public void reset() {
		for (PhysicsConnector connector : this)
			connector.reset();
	}
}
