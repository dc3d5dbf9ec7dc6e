/* Stand-in for AndEngine's (GLES2) HUD: a scene in the camera's own coordinates, touched before the scene. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
	public HUD() {
		setBackgroundEnabled(false);
	}
}
