/*
 * Shows a white screen with a LOADING... label in the menu font, its top-left offset 75 left and
 * 25 up from the screen centre; the disposal, back-key and music hooks are left empty.
 */
package com.talsarex.maluchracing.scene;

import com.talsarex.maluchracing.base.BaseScene;
import com.talsarex.maluchracing.manager.SceneManager.SceneType;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;

public class LoadingScene extends BaseScene {

	public LoadingScene() {
	

		setBackground(new Background(Color.WHITE));
		attachChild(new Text(400-75, 225-25, resourcesManager.font_menu, "LOADING...", vbom));
	}

	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_LOADING;
	}

	@Override
	public void disposeScene() {

	}

	@Override
	public void onBackKeyPressed() {

	}

	@Override
	public void pauseMusicAndSounds() {

	}

	@Override
	public void resumeMusicAndSounds() {

	}
}
