/*
 * Builds the main menu: a dithered background sprite under a MenuScene child holding play, exit
 * and about items and a sound toggle. Item clicks return through onMenuItemClicked. Play asks
 * SceneManager for the level selector, about opens an Android dialog, and exit, like the back key,
 * places an ExitScene over the menu. The ExitScene is built on first use and reused. Its decline
 * button restores the child scene from getMenuChildScene. The toggle and music hooks share
 * SceneManager's canMusic flag with other scenes.
 */
package com.talsarex.maluchracing.scene;

import android.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.talsarex.maluchracing.R;
import com.talsarex.maluchracing.base.BaseScene;
import com.talsarex.maluchracing.manager.SceneManager;
import com.talsarex.maluchracing.manager.SceneManager.SceneType;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.MenuScene.IOnMenuItemClickListener;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class MainMenuScene extends BaseScene implements IOnMenuItemClickListener {

	/**
	 * Item IDs given to each SpriteMenuItem and matched against getID() in onMenuItemClicked.
	 */
	private final int MENU_PLAY = 0;
	private final int MENU_ABOUT = 1;
	private final int MENU_EXIT = 2;
	private MenuScene menuChildScene;
	private ExitScene exitScene;

	public MainMenuScene() {

		createBackground();
		createMenuChildScene();
		setBackground(new Background(0.359375f, 0.61328125f, 0.796875f));

	}

	@Override
	public void onBackKeyPressed() {
		exit();

	}

	
	private void exit() {
	
		// One ExitScene per menu, created lazily. Setting it as child replaces menuChildScene, so
		// the menu items and sound toggle stop responding until decline restores them.
		if(exitScene == null) {
			exitScene = new ExitScene(this);
			setChildScene(exitScene);
		} else {
			setChildScene(exitScene);
		}
		
		

		
	}

	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_MENU;
	}

	@Override
	public void disposeScene() {

	}

	@Override
	public void resumeMusicAndSounds() {
		if (SceneManager.getInstance().canMusic) {
			if (resourcesManager.music_menu != null && !resourcesManager.music_menu.isPlaying()) {
				resourcesManager.music_menu.play();
			}
		}

	}

	@Override
	public void pauseMusicAndSounds() {
		if (SceneManager.getInstance().canMusic) {
			// Rewinds after pausing, so resumed music starts over.
			if (resourcesManager.music_menu != null && resourcesManager.music_menu.isPlaying()) {
				resourcesManager.music_menu.pause();
				resourcesManager.music_menu.seekTo(0);
			}
		}

	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		// Returning true marks the click handled; an unknown ID returns false.
		switch (pMenuItem.getID()) {
		case MENU_PLAY:
			SceneManager.getInstance().loadLevelSelectorScene();
			return true;
		case MENU_EXIT:
			exit();
			return true;
		case MENU_ABOUT:
			
			createInfoAlert();
			return true;
		default:
			return false;
		}

	}

	private void createBackground() {

		// preDraw turns on dithering each time the background is drawn.
		attachChild(new Sprite(0, 0, resourcesManager.menu_background_region, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
			    super.preDraw(pGLState, pCamera);
			    pGLState.enableDither();
			}
		});
	}

	private void createMenuChildScene() {
		menuChildScene = new MenuScene(camera);
		menuChildScene.setPosition(0, 0);
		// Each item grows to 1.2 while selected and returns to 1 when released.
		IMenuItem playMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_PLAY, resourcesManager.play_region, vbom), 1.2f, 1);
		IMenuItem aboutMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_ABOUT, resourcesManager.about_region, vbom), 1.2f, 1);
		IMenuItem exitMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_EXIT, resourcesManager.exit_btn_region, vbom), 1.2f, 1);

		menuChildScene.addMenuItem(playMenuItem);
		menuChildScene.addMenuItem(exitMenuItem);
		menuChildScene.addMenuItem(aboutMenuItem);

		// Positions are assigned after this, replacing the layout it computes.
		menuChildScene.buildAnimations();

		// Transparent, so the main scene's background sprite shows through the menu.
		menuChildScene.setBackgroundEnabled(false);

		playMenuItem.setPosition(460, 300);

		exitMenuItem.setPosition(151, 300);
		aboutMenuItem.setPosition(5, 370);

		

		menuChildScene.setOnMenuItemClickListener(this);
		
		// Tile 0 means music on, tile 1 off. A press flips canMusic, pauses or plays the menu
		// music and swaps the tile; unlike pauseMusicAndSounds, it does not rewind. Returning true
		// consumes the touch.
		AnimatedSprite sound_button = new AnimatedSprite(714, 367, resourcesManager.sound_anim_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()) {
					if(this.getCurrentTileIndex() == 0) {
						SceneManager.getInstance().canMusic = false;
						if(resourcesManager.music_menu != null && resourcesManager.music_menu.isPlaying()) {
							resourcesManager.music_menu.pause();
						}
						this.setCurrentTileIndex(1);
						
					
					} else {
						SceneManager.getInstance().canMusic = true;
						if(resourcesManager.music_menu != null && ! resourcesManager.music_menu.isPlaying()) {
							resourcesManager.music_menu.play();
						}
						this.setCurrentTileIndex(0);
					}
					
				}
				return true;
			}
		};
		
		menuChildScene.attachChild(sound_button);
		menuChildScene.registerTouchArea(sound_button);
		// The menu becomes the visible child scene right after construction.
		setChildScene(menuChildScene);
	}

	/**
	 * ExitScene's decline button uses this to put the menu back.
	 */
	public MenuScene getMenuChildScene() {
		return menuChildScene;
	}

	
	private void createInfoAlert() {
    	// The AlertDialog is built on Android's UI thread rather than the engine's thread that
    	// delivers menu clicks.
    	activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		    	 AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    	 
		            builder.setTitle("About");
		            builder.setMessage(R.string.infoMsg);
		            builder.setCancelable(true);
		          
		            
		            // A null listener leaves the button just closing the dialog.
		            builder.setPositiveButton("close", null);
		                          
		            
		            AlertDialog dialog = builder.create();
		            dialog.show();
		            
		            // Looked up after show() so the dialog's views exist. LinkMovementMethod makes
		            // links in the message clickable, and the null check skips this when no view
		            // is found.
		            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
		            
		            if(textView != null) {
		            	textView.setMovementMethod(LinkMovementMethod.getInstance());
		            }
			
			}
		});
    	
    	
    }

}
