/*
 * Stand-in for AndEngine's (GLES2) BaseGameActivity: creates the Engine from
 * onCreateEngineOptions, runs onCreateResources, onCreateScene and onPopulateScene through their
 * callbacks, and while resumed ticks the engine on the main looper at 60 frames a second of
 * SystemClock time. Touches on its view go to the engine, mapped to the camera's size. Nothing is
 * rendered.
 */
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface {
	private static final long FRAMES_PER_SECOND = 60;

	protected Engine mEngine;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mFirstTick;
	private long mLastTick;
	private long mFrames;

	/**
	 * Ticks on the main thread at a fixed 60 a second with millisecond-grained elapsed time, where
	 * AndEngine updates the engine on its own thread.
	 */
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			mEngine.onUpdate((now - mLastTick) * 1000000L);
			mLastTick = now;
			mHandler.postAtTime(this, mFirstTick + ++mFrames * 1000 / FRAMES_PER_SECOND);
		}
	};

	/**
	 * Runs the creation steps at once on the main thread, where AndEngine waits until its render
	 * surface is created.
	 */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onCreateEngine(onCreateEngineOptions());
		setContentView(new View(this) {
			@Override
			public boolean onTouchEvent(MotionEvent pEvent) {
				onSurfaceTouchEvent(this, pEvent);
				return true;
			}
		});
		try {
			onCreateResources(new OnCreateResourcesCallback() {
				@Override
				public void onCreateResourcesFinished() {
					onCreateGameScene();
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void onCreateGameScene() {
		try {
			onCreateScene(new OnCreateSceneCallback() {
				@Override
				public void onCreateSceneFinished(final Scene pScene) {
					mEngine.setScene(pScene);
					try {
						onPopulateScene(pScene, new OnPopulateSceneCallback() {
							// Empty, where AndEngine goes on to call onGameCreated.
							@Override
							public void onPopulateSceneFinished() {
							}
						});
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void onSurfaceTouchEvent(View pView, MotionEvent pEvent) {
		Camera camera = mEngine.getCamera();
		int action = pEvent.getActionMasked();
		int index = pEvent.getActionIndex();
		if (action == MotionEvent.ACTION_POINTER_DOWN)
			action = MotionEvent.ACTION_DOWN;
		else if (action == MotionEvent.ACTION_POINTER_UP)
			action = MotionEvent.ACTION_UP;
		for (int i = 0; i < pEvent.getPointerCount(); i++)
			if (action == MotionEvent.ACTION_MOVE || i == index)
				mEngine.onTouchEvent(new TouchEvent(pEvent.getX(i) * camera.getWidth() / pView.getWidth(), pEvent.getY(i) * camera.getHeight() / pView.getHeight(), action, pEvent.getPointerId(i)));
	}

	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mFirstTick = mLastTick = SystemClock.uptimeMillis();
		mFrames = 0;
		mHandler.post(mTick);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mTick);
	}

	public Engine getEngine() {
		return mEngine;
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return mEngine.getFontManager();
	}

	public MusicManager getMusicManager() {
		return mEngine.getMusicManager();
	}

	public SoundManager getSoundManager() {
		return mEngine.getSoundManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mEngine.getVertexBufferObjectManager();
	}
}
