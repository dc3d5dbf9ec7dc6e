/*
 * Stand-in for AndEngine's (GLES2) Engine: each update runs the runnables posted to the update
 * thread, the update handlers, the camera (with its HUD) and the scene. A touch, in the camera's
 * 800 x 450 surface coordinates, goes to the camera's HUD first, then, through the camera's
 * centre and zoom, to the scene.
 */
package org.andengine.engine;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.runnable.RunnableHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;
import java.util.List;

public class Engine {
	private final Camera mCamera;
	private Scene mScene;
	private final RunnableHandler mUpdateThreadRunnableHandler = new RunnableHandler();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager;
	private final SoundManager mSoundManager;
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

	public Engine(EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
		mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
		mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public MusicManager getMusicManager() {
		if (mMusicManager == null)
			throw new IllegalStateException("To enable the MusicManager, check the EngineOptions!");
		return mMusicManager;
	}

	public SoundManager getSoundManager() {
		if (mSoundManager == null)
			throw new IllegalStateException("To enable the SoundManager, check the EngineOptions!");
		return mSoundManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public void runOnUpdateThread(Runnable pRunnable) {
		mUpdateThreadRunnableHandler.postRunnable(pRunnable);
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	/**
	 * Unlike AndEngine, no update thread is started here; a tick happens only when a caller
	 * invokes this.
	 */
	public void onUpdate(long pNanosecondsElapsed) {
		float secondsElapsed = pNanosecondsElapsed / 1e9f;
		mUpdateThreadRunnableHandler.onUpdate(secondsElapsed);
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers))
			if (mUpdateHandlers.contains(handler))
				handler.onUpdate(secondsElapsed);
		mCamera.onUpdate(secondsElapsed);
		if (mScene != null)
			mScene.onUpdate(secondsElapsed);
	}

	public boolean onTouchEvent(TouchEvent pSurfaceTouchEvent) {
		if (mCamera.getHUD() != null && mCamera.getHUD().onSceneTouchEvent(pSurfaceTouchEvent))
			return true;
		if (mScene == null)
			return false;
		// Unlike AndEngine, which first scales surface pixels to the camera's size, this takes the
		// touch as already in camera coordinates.
		float[] scene = mCamera.convertCameraToSceneCoordinates(pSurfaceTouchEvent.getX(), pSurfaceTouchEvent.getY());
		pSurfaceTouchEvent.set(scene[0], scene[1]);
		return mScene.onSceneTouchEvent(pSurfaceTouchEvent);
	}
}
