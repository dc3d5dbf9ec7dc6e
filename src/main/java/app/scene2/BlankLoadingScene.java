package app.scene2;

import app.resources.SceneManager.SceneType;
import app.scene.OverlayScene;

import org.andengine.entity.scene.background.Background;
import org.andengine.util.color.Color;

/**
 * Plain black overlay scene reported as SCENE_LOADING; back, pause and resume are ignored while it
 * shows.
 */
public class BlankLoadingScene extends OverlayScene {

	public BlankLoadingScene()
	{
		super();
		setBackground(new Background(Color.BLACK));
	}
	
	@Override
	public void onLoadResources() {

	}

	@Override
	public SceneType getSceneType() {
		
		return SceneType.SCENE_LOADING;
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

}
