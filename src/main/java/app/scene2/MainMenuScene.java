/*
 * Main menu: a full-screen background sprite, a transparent child MenuScene with play, more and
 * about buttons, and a sound toggle placed on that menu scene. Clicks go through
 * onMenuItemClicked: play opens the level scene, about shows an Android dialog on the UI thread,
 * and more, like the back key, swaps the menu child for a quit scene that is built once. The quit
 * scene uses getMenuScene to put the menu back. While sound is enabled, music pauses and rewinds
 * on pause and plays again on resume.
 */
package app.scene2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import app.ids.ButtonIds;
import app.ids.LayoutIds;
import app.resources.SceneManager;
import app.resources.SceneManager.SceneType;
import app.scene.OverlayScene;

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

public class MainMenuScene extends OverlayScene implements
		IOnMenuItemClickListener {

	private MenuScene menuScene;
	private QuitDialogScene quitScene;
	private final int ITEM_PLAY = 0;
	private final int ITEM_ABOUT = 1;
	private final int ITEM_MORE = 2;

	public MainMenuScene() {
		addBackgroundSprite();
		buildMenu();
		setBackground(new Background(0.359375f, 0.61328125f, 0.796875f));
	}
	
	

	private void addBackgroundSprite() {
		Sprite bg = new Sprite(0, 0, resources.menuBackgroundTexture,
				vertexBufferManager) {
			// Dithering is enabled just before this sprite draws, to soften colour banding in the
			// background texture.
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			};
		};

		attachChild(bg);
	}

	private void buildMenu() {
		// build menu
		menuScene = new MenuScene(camera);
		menuScene.setPosition(0, 0);

		// Each item scales to 1.2 while selected and back to 1 otherwise.
		ScaleMenuItemDecorator playDecorator = new ScaleMenuItemDecorator(
				new SpriteMenuItem(ITEM_PLAY, resources.playButtonTexture,
						vertexBufferManager), 1.2f, 1f);

		ScaleMenuItemDecorator aboutDecorator = new ScaleMenuItemDecorator(
				new SpriteMenuItem(ITEM_ABOUT, resources.aboutButtonTexture,
						vertexBufferManager), 1.2f, 1);

		ScaleMenuItemDecorator moreDecorator = new ScaleMenuItemDecorator(
				new SpriteMenuItem(ITEM_MORE, resources.moreButtonTexture,
						vertexBufferManager), 1.2f, 1);

		menuScene.addMenuItem(playDecorator);
		menuScene.addMenuItem(moreDecorator);
		menuScene.addMenuItem(aboutDecorator);
		menuScene.buildAnimations();
		// Transparent, so this scene's background sprite stays visible behind the buttons.
		menuScene.setBackgroundEnabled(false);

		// These are set after buildAnimations, which lays the items out, so these fixed
		// coordinates take effect.
		playDecorator.setPosition(460, 300);
		moreDecorator.setPosition(151, 300);
		aboutDecorator.setPosition(5, 370);

		menuScene.setOnMenuItemClickListener(this);
		
		AnimatedSprite sound = new AnimatedSprite(714, 367, resources.soundToggleTexture, vertexBufferManager)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown())
				{
					// Frame 0 means sound on and frame 1 means off; each press flips the shared
					// soundEnabled flag, starts or pauses the music to match, and swaps the frame.
					if(getCurrentTileIndex()==0)
					{
						SceneManager.getInstance().soundEnabled = false;
						if(resources.music!=null && resources.music.isPlaying())
						{
							resources.music.pause();
						}
						setCurrentTileIndex(1);
					}
					else
					{
						SceneManager.getInstance().soundEnabled = true;
						if(resources.music!=null && !resources.music.isPlaying())
						{
							resources.music.play();
						}
						setCurrentTileIndex(0);
					}
					
				}
					// Returning true consumes every touch on the toggle, including moves and
					// releases.
					return true;
			}
		};
		
		
		
		// Kept on the menu scene, so it disappears with the buttons when the quit scene replaces
		// that child.
		menuScene.attachChild(sound);
		menuScene.registerTouchArea(sound);

		// finally set this sub menu as childs of main menu scene
		setChildScene(menuScene);
	}

	private void showQuitScene() {
		// Built once and reused; setting it as the child replaces the menu scene and hides its
		// buttons.
		if (quitScene == null) {
			quitScene = new QuitDialogScene(this);
			setChildScene(quitScene);
		} else {
			setChildScene(quitScene);
		}

	}
	
	
	
	private void showAboutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("About");
		// The content comes from a layout resource; the close button has a null listener, so it
		// only dismisses the dialog.
		builder.setView(LayoutIds.voteDialogAltLayoutId);
		builder.setCancelable(true);
		builder.setPositiveButton("close", null);

		Dialog dialog = builder.create();
		Window window = dialog.getWindow();
		if (window != null)
		window.setGravity(Gravity.CENTER);

		dialog.show();
		// LinkMovementMethod makes any links in that text view respond to taps.
		TextView closeButton = (TextView) dialog
				.findViewById(ButtonIds.closeButtonId);
		if (closeButton != null) {
			closeButton.setMovementMethod(LinkMovementMethod.getInstance());
		}

	}

	private void showAboutOnUiThread() {
		// Android dialogs must be built on the UI thread, not on the engine thread that delivers
		// menu clicks.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showAboutDialog();
			}
		});
	}

	@Override
	public void onLoadResources() {

	}

	@Override
	public SceneType getSceneType() {

		return SceneType.SCENE_MENU;
	}

	@Override
	public void onBackPressed() {
	
		showQuitScene();
	}

	@Override
	public void onPause() {
		if(SceneManager.getInstance().soundEnabled)
		{
			if(resources.music!=null && resources.music.isPlaying())
			{
				resources.music.pause();
				resources.music.seekTo(0);
			}
		}
	}

	@Override
	public void onResume() {
		if(SceneManager.getInstance().soundEnabled)
		{
			if(resources.music!=null && !resources.music.isPlaying())
			{
				resources.music.play();
			}
		}
	
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float x,
			float y) {
		int id = pMenuItem.getID();

		switch (id) {

		case ITEM_PLAY:
			SceneManager.getInstance().showLevelScene();
			return true;
		

		case ITEM_ABOUT:
			showAboutOnUiThread();
			return true;

		// The more button opens the same quit scene as the back key.
		case ITEM_MORE:
			
			showQuitScene();
			return true;
		
			

		}

		// Item ids not listed above are left unhandled.
		return false;
	}

	/**
	 * Lets QuitDialogScene restore this menu as the child scene.
	 */
	public MenuScene getMenuScene() {
		return menuScene;
	}

}
