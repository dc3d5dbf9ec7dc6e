/*
 * Quit panel shown over the main menu: a centered backdrop scaled to 0.75 that holds an exit
 * button and a button that puts the main menu's MenuScene back as the current scene's child. The
 * touch areas are registered on this scene, but the buttons are children of the backdrop, so their
 * coordinates are relative to it and scale with it. Its lifecycle hooks are empty.
 */
package app.scene2;

import app.resources.SceneManager;
import app.resources.SceneManager.SceneType;
import app.scene.OverlayScene;

import com.talsarex.maluchracing.GameActivity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class QuitDialogScene extends OverlayScene{

	private Sprite backdrop;
	private Sprite exitButton;
	private Sprite levelsButton;
	
	private MainMenuScene parent;
	
	public QuitDialogScene(MainMenuScene parent)
	{
		this.parent = parent;
		
		backdrop = new Sprite(400-resources.backdropTexture.getWidth()/2,225-resources.backdropTexture.getHeight()/2, resources.backdropTexture, vertexBufferManager)
		{
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			};
		};
		
		// Transparent, so the main menu's background shows around the panel.
		setBackgroundEnabled(false);
		exitButton = new Sprite(77,254, resources.exitButtonTexture, vertexBufferManager)
		{
			@Override
			public boolean onAreaTouched(TouchEvent e, float x, float y) {
				
				// Acts on release: a GameActivity frees its resources first, then the process
				// ends.
				if(e.isActionUp())
				{
					if(activity instanceof GameActivity)
					{
						((GameActivity)activity).releaseResources();
					}
					
					System.exit(0);
				}
				return false;
			}
		};
		
		
		levelsButton = new Sprite(395,254, resources.levelsButtonTexture, vertexBufferManager)
		{
			@Override
			public boolean onAreaTouched(TouchEvent e, float x, float y) {
				if(e.isActionUp())
				{
					// The child-scene swap is queued on the engine's update thread instead of
					// being done inside the touch handler.
					resources.engine.runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							SceneManager.getInstance().getCurrentScene().setChildScene(QuitDialogScene.this.parent.getMenuScene());
							
						}
					});
					
				}
				return false;
			}
		};
		
		registerTouchArea(exitButton);
		registerTouchArea(levelsButton);
		
		backdrop.attachChild(exitButton);
		backdrop.attachChild(levelsButton);
		backdrop.setScale(.75f);
		attachChild(backdrop);
	}
	
	@Override
	public void onLoadResources() {
		
	}

	@Override
	public SceneType getSceneType() {
		// Reports the same scene type as the main menu.
		return SceneType.SCENE_MENU;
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
