package com.talsarex.maluchracing.scene;

import com.talsarex.maluchracing.base.BaseScene;
import com.talsarex.maluchracing.manager.SceneManager.SceneType;

import org.andengine.entity.scene.background.Background;
import org.andengine.util.color.Color;

/**
 * Plain black scene reported as SCENE_LOADING; back, pause and resume are ignored while it
 * shows.
 */
public class BeforeLoadingScene extends BaseScene {

	public BeforeLoadingScene()
	{
		super();
		// The scene has no children, so disposeScene has nothing to release.
		setBackground(new Background(Color.BLACK));
	}
	
	@Override
	public void disposeScene() {

	}

	@Override
	public SceneType getSceneType() {
		
		return SceneType.SCENE_LOADING;
	}

	/**
	 * Back does nothing here, and GameActivity still consumes the key, so a press while this scene
	 * is current is lost.
	 */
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
