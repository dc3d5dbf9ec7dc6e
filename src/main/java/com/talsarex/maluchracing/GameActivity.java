package com.talsarex.maluchracing;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talsarex.maluchracing.manager.LevelSaver;
import com.talsarex.maluchracing.manager.ResourcesManager;
import com.talsarex.maluchracing.manager.SceneManager;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The start: the engine on an 800 x 450 camera, the splash, then the menu. It also holds the
 * accelerometer's tilt and the ads.
 */
public class GameActivity extends BaseGameActivity implements SensorEventListener {

	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 450;

	/**
	 * Counted results and menu or retry clicks (LevelSaver's ads counter) before an interstitial
	 * may show.
	 */
	public static final int ADS_THRESHOLD = 3;

	private SmoothCamera camera;
	private SensorManager sensorManager;
	private float rotateForce;
	private AdView adView;
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Pan and zoom speeds of 4000 px/s let the camera cross one 800 px selector page in about
		// 0.2 s.
		camera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, 4000, 4000, 1.0f);
		// The 800 x 450 ratio is kept on any screen; scene coordinates are always in these units.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
		return engineOptions;
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer no listener is registered and rotateForce stays 0.
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}

		adView = new AdView(this);
		// The banner stays hidden until a race ends; hideBanner hides it again.
		adView.setVisibility(View.GONE);
		addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		// One request serves the banner and every interstitial load, so the non-personalised
		// choice applies to all of them.
		adRequest = createAdRequest();
		adView.loadAd(adRequest);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// The scene that waited behind the ad loads now.
				if (SceneManager.getInstance().getSceneToLoad() == SceneManager.SceneType.SCENE_MENU) {
					SceneManager.getInstance().setMenuScene();
				} else if (SceneManager.getInstance().getSceneToLoad() == SceneManager.SceneType.SCENE_GAME) {
					SceneManager.getInstance().setNewGameScene();
				}
			}
		});
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Ads are not personalised in the European Economic Area.
	 */
	private AdRequest createAdRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();
		if (CountryHelper.isEEA(this)) {
			Bundle extras = new Bundle();
			// AdMob's npa extra set to 1 asks for non-personalised ads.
			extras.putString("npa", "1");
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		return builder.build();
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) {
		// Must be prepared before the splash scene is built, because that scene reads its region
		// from the manager.
		ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
		SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) {
		// The splash stays a moment while the game's resources load once; their atlases are
		// loaded to hardware only when a race starts.
		mEngine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Unregistering first makes the 2 s timer fire once.
				mEngine.unregisterUpdateHandler(pTimerHandler);
				ResourcesManager.getInstance().loadGameResources();
				SceneManager.getInstance().createMenuScene();
			}
		}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			// The key is consumed here and handed to whichever scene is current.
			SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
			return true;
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume can arrive before the first scene exists.
		if (SceneManager.getInstance().getCurrentScene() != null) {
			SceneManager.getInstance().getCurrentScene().pauseMusicAndSounds();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (SceneManager.getInstance().getCurrentScene() != null) {
			SceneManager.getInstance().getCurrentScene().resumeMusicAndSounds();
		}
	}

	/**
	 * Divides by standard gravity: a reading of -4.9 m/s2 gives a tilt of -0.5, and shaking can
	 * push it past 1.
	 */
	@Override
	public void onSensorChanged(SensorEvent pEvent) {
		// In landscape, tilting the phone like a steering wheel moves gravity along the
		// device's y axis.
		rotateForce = pEvent.values[1] / SensorManager.GRAVITY_EARTH;
	}

	@Override
	public void onAccuracyChanged(Sensor pSensor, int pAccuracy) {
	}

	/**
	 * The tilt, about -1 to 1; 0 without an accelerometer.
	 */
	public float getRotateForce() {
		return rotateForce;
	}

	public boolean canShowInterstitialAd(boolean fromMenu) {
		// Needs both at least ADS_THRESHOLD (3) counted events and an interstitial that has
		// finished loading.
		return LevelSaver.getInstance().getCounterForAds() >= ADS_THRESHOLD && interstitialAd.isLoaded();
	}

	public void showInterstitialAd() {
		// Resetting first means the next ad waits for another three counted events; onAdClosed
		// then loads the scene waiting behind this one.
		LevelSaver.getInstance().resetCounterForAds();
		SceneManager.getInstance().setAnyInterstitialAdShown(true);
		interstitialAd.show();
	}

	/**
	 * A new interstitial is asked for while the race loads, so one is ready at the next break.
	 */
	public void onGameSceneLoading() {
		// An ad that is still loaded is kept, not replaced.
		if (!interstitialAd.isLoaded()) {
			interstitialAd.loadAd(adRequest);
		}
	}

	public void hideBanner() {
		setBannerVisibility(View.GONE);
	}

	public void onLevelComplete() {
		setBannerVisibility(View.VISIBLE);
	}

	public void onGameOver() {
		setBannerVisibility(View.VISIBLE);
	}

	private void setBannerVisibility(final int visibility) {
		// The banner is an Android view and must change on the UI thread, so these methods can be
		// called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(visibility);
			}
		});
	}

	/**
	 * Releases the ads and the accelerometer before the process ends.
	 */
	public void disposeComponents() {
		// The tilt stops updating after this, and the banner must not be used again.
		adView.destroy();
		sensorManager.unregisterListener(this);
	}
}
