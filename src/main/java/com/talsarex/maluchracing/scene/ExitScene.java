/*
 * Shows a confirm-exit dialog as a child scene over the main menu. The constructor centres a
 * dithered dialog sprite, hangs the accept and decline buttons on it and registers their touch
 * areas on this scene. Accept ends the process. Decline swaps the current scene's child back to
 * the menu child scene of the MainMenuScene passed in.
 */
package com.talsarex.maluchracing.scene;

import com.talsarex.maluchracing.GameActivity;
import com.talsarex.maluchracing.base.BaseScene;
import com.talsarex.maluchracing.manager.SceneManager;
import com.talsarex.maluchracing.manager.SceneManager.SceneType;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class ExitScene extends BaseScene {

	private Sprite dialog;
	private Sprite accept_btn;
	private Sprite decline_btn;
	private MainMenuScene mainMenuScene;
	

	
	public ExitScene(MainMenuScene mainMenuScene) {
		this.mainMenuScene = mainMenuScene;
		
		
		// The top-left is the screen centre (400, 225) minus half the region's size, which centres
		// the dialog on the 800 by 450 view.
		dialog = new Sprite(400f - resourcesManager.exit_region.getWidth()/2f, 225f - resourcesManager.exit_region.getHeight()/2f,
				resourcesManager.exit_region, vbom) {
			
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
			    super.preDraw(pGLState, pCamera);
			    pGLState.enableDither();
			}
		};
		
		// With no background of its own, the scene leaves the menu beneath it visible around the
		// dialog.
		setBackgroundEnabled(false);
		
		accept_btn = new Sprite(77, 254, resourcesManager.accept_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent event,
					float x, float y) {
				// Acts only on release; GameActivity components are disposed before System.exit(0)
				// stops the process.
				if(event.isActionUp()) {
					if(activity instanceof GameActivity) {
						((GameActivity)activity).disposeComponents();
					}
					System.exit(0);
				}
				
				
				return false;
			}
		};
		
		decline_btn = new Sprite(395, 254, resourcesManager.decline_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent event,
					float x, float y) {
				if(event.isActionUp()) {
					// The swap runs on the engine's update thread, replacing this dialog with the
					// menu's child scene.
					resourcesManager.engine.runOnUpdateThread(new Runnable() {
						

						@Override
						public void run() {
							SceneManager.getInstance().getCurrentScene().setChildScene(ExitScene.this.mainMenuScene.getMenuChildScene());
							
						}
					});
					
				}
				
				return false;
			}
		};
	
		registerTouchArea(accept_btn);
		registerTouchArea(decline_btn);
		
		// As children of the dialog, the buttons are placed relative to it and take its 0.75
		// scale, but their touch areas belong to this scene.
		dialog.attachChild(accept_btn);
		dialog.attachChild(decline_btn);
		
		dialog.setScale(0.75f);
		
		attachChild(dialog);
		

	}

	@Override
	public void onBackKeyPressed() {
		
		
	}

	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_MENU;
	}

	@Override
	public void disposeScene() {
	
		
	}

	@Override
	public void pauseMusicAndSounds() {

		
	}

	@Override
	public void resumeMusicAndSounds() {

		
	}

}
