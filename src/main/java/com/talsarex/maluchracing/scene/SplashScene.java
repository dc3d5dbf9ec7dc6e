/*
 * Builds a scene holding only the splash sprite, reported as SCENE_SPLASH; back, pause and resume
 * do nothing, and disposeScene frees the sprite.
 */
package com.talsarex.maluchracing.scene;

import com.talsarex.maluchracing.base.BaseScene;
import com.talsarex.maluchracing.manager.SceneManager.SceneType;

import org.andengine.entity.sprite.Sprite;

/**
 * Shows the splash image centred until the menu is ready.
 */
public class SplashScene extends BaseScene {

	private Sprite splash;

	public SplashScene() {
		// The BaseScene helpers centre resourcesManager.splash_region on the screen, so that
		// region must be set before this scene is built.
		splash = new Sprite(calculateCenteredPositionX(resourcesManager.splash_region), calculateCenteredPositionY(resourcesManager.splash_region), resourcesManager.splash_region, vbom);
		attachChild(splash);
	}

	@Override
	public void onBackKeyPressed() {

	}

	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_SPLASH;
	}

	@Override
	public void disposeScene() {
		splash.detachSelf();
		splash.dispose();
	}

	@Override
	public void pauseMusicAndSounds() {

	}

	@Override
	public void resumeMusicAndSounds() {

	}
}
