/*
 * Plain loading screen: a white background with LOADING... drawn at (325, 200), and empty
 * lifecycle hooks, so back, pause and resume do nothing while it shows.
 */
package app.scene2;

import app.resources.SceneManager.SceneType;
import app.scene.OverlayScene;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;

public class LoadingTextScene extends OverlayScene{

	
	
	public LoadingTextScene()
	{
		super();
		setBackground(new Background(Color.WHITE));
		Text t = new Text(325, 200, resources.font,"LOADING...", vertexBufferManager);
		attachChild(t);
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
