package com.talsarex.maluchracing;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.talsarex.maluchracing.manager.SceneManager;
import com.talsarex.maluchracing.objects.GameOverWindow;
import com.talsarex.maluchracing.objects.LevelCompleteWindow;
import com.talsarex.maluchracing.scene.GameScene;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Plays the game inside Robolectric as a player would: touches in 800 x 450 game coordinates
 * sent through the activity, the back key, the accelerometer and the activity's lifecycle.
 */
public class GameDriver {

	/** Where the controls sit on the 800 x 450 screen (their centres). */
	public static final float[] MENU_PLAY = { 580, 355 }, MENU_ABOUT = { 75, 405 }, MENU_EXIT = { 261, 335 }, MENU_SOUND = { 754, 407 };
	public static final float[] EXIT_ACCEPT = { 281, 303 }, EXIT_DECLINE = { 520, 303 };
	public static final float[] SELECTOR_BACK = { 65, 45 }, SELECTOR_LEFT = { 65, 225 }, SELECTOR_RIGHT = { 735, 225 };
	public static final float[] BRAKE = { 75, 375 }, GAS = { 725, 375 }, PAUSE = { 760, 38 };
	public static final float[] PAUSE_MENU = { 289, 285 }, PAUSE_RETRY = { 405, 285 }, PAUSE_RESUME = { 516, 285 };
	public static final float[] LOST_MENU = { 289, 300 }, LOST_REPLAY = { 405, 300 };
	public static final float[] WON_MENU = { 283, 300 }, WON_REPLAY = { 399, 300 }, WON_NEXT = { 510, 300 };

	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	private final TreeMap<Integer, float[]> fingers = new TreeMap<Integer, float[]>();

	private GameDriver() {
		// setup() takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Starts the game as on a phone with an accelerometer, in a process that starts afresh: the
	 * game's static state is put back as a new process has it.
	 */
	public static GameDriver start() {
		// These live in statics and singletons, which outlast an activity within one test JVM.
		SceneManager.getInstance().canMusic = true;
		GameScene.gas_pressed = GameScene.brake_pressed = false;
		SceneManager.getInstance().setAnyInterstitialAdShown(false);
		GameOverWindow.resetShowFlag();
		LevelCompleteWindow.resetShowFlag();
		SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Added before the activity is built, so onCreate finds the sensor and registers its
		// listener; otherwise the tilt would stay 0.
		if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
			shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return new GameDriver();
	}

	/** Lets game time pass: the engine ticks on the main looper. */
	public void idle(double seconds) {
		// Example: idle(0.1) runs 100 ms of posted and delayed work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	public void tap(float[] at) {
		down(at);
		up(at);
	}

	/** A finger goes down, beside any that are down already. */
	public void down(float[] at) {
		// The lowest free id is taken: with fingers 0 and 2 down, the new finger gets 1.
		int id = 0;
		while (fingers.containsKey(id))
			id++;
		fingers.put(id, at);
		touch(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN, id);
	}

	/** The finger nearest to the point lifts. */
	public void up(float[] at) {
		// The event goes out while the finger is still listed, since an up event must carry the
		// lifting pointer; removal comes after.
		int id = nearest(at);
		touch(MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP, id);
		fingers.remove(id);
	}

	/** The finger nearest to the point slides to it. */
	public void move(float[] at) {
		fingers.put(nearest(at), at);
		// An id of -1 matches no finger, so the action stays ACTION_MOVE.
		touch(MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, -1);
	}

	private int nearest(float[] at) {
		// Needs at least one finger down, because firstKey throws on an empty map.
		int id = fingers.firstKey();
		for (Map.Entry<Integer, float[]> finger : fingers.entrySet())
			if (Math.hypot(finger.getValue()[0] - at[0], finger.getValue()[1] - at[1]) < Math.hypot(fingers.get(id)[0] - at[0], fingers.get(id)[1] - at[1]))
				id = finger.getKey();
		return id;
	}

	/** Sends every finger that is down, in the view's pixels, as Android does. */
	private void touch(int action, int pointerAction, int id) {
		View view = activity.findViewById(android.R.id.content);
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers.size()];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.size()];
		int i = 0;
		for (Map.Entry<Integer, float[]> finger : fingers.entrySet()) {
			// With one finger the plain DOWN or UP is sent. With more, the POINTER action carries
			// the finger's index in id order: lifting the second of two gives ACTION_POINTER_UP |
			// 1 << 8.
			if (finger.getKey() == id && fingers.size() > 1)
				action = pointerAction | (i << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = finger.getKey();
			coords[i] = new MotionEvent.PointerCoords();
			// Game units become view pixels: on a 1600 x 900 view, x 580 becomes 1160.
			coords[i].x = finger.getValue()[0] * view.getWidth() / 800f;
			coords[i].y = finger.getValue()[1] * view.getHeight() / 450f;
			i++;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, fingers.size(), properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		// Runs what the touch posted before the test looks at the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The back key goes to a dialog on top, which has the focus, or else to the game. */
	public void back() {
		AlertDialog dialog = dialog();
		// Both down and up are sent, as in a real key press; GameActivity acts on the down.
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			if (dialog != null)
				dialog.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
			else
				activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An accelerometer reading along the device's y axis, in m/s2. */
	public void tilt(float value) {
		SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// Only the y value feeds the tilt; z just holds gravity.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 0, value, SensorManager.GRAVITY_EARTH }).build());
	}

	/** The dialog shown now, if any. */
	public AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may already be dismissed; only one that is showing counts.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The scene the engine shows. */
	public Scene scene() {
		return activity.getEngine().getScene();
	}

	/** The first visible entity of the class in the scene, its child scene or the HUD, or null. */
	public <T> T find(final Class<T> type) {
		return type.cast(first(new Predicate<Entity>() {
			public boolean test(Entity entity) {
				return type.isInstance(entity);
			}
		}));
	}

	/** The visible text, in the scene, its child scene or the HUD, that starts so, or null. */
	public Text text(final String start) {
		return (Text) first(new Predicate<Entity>() {
			public boolean test(Entity entity) {
				return entity instanceof Text && ((Text) entity).getText().toString().startsWith(start);
			}
		});
	}

	private Entity first(Predicate<Entity> match) {
		// Searched in this order; a scene with no child scene skips that step.
		for (IEntity parent : new IEntity[] { scene(), scene().getChildScene(), activity.getEngine().getCamera().getHUD() }) {
			Entity found = parent == null ? null : first(parent, match);
			if (found != null)
				return found;
		}
		return null;
	}

	private static Entity first(IEntity parent, Predicate<Entity> match) {
		Entity entity = (Entity) parent;
		for (int i = 0; i < entity.getChildCount(); i++) {
			Entity child = (Entity) entity.getChildByIndex(i);
			// An invisible entity hides its children too, so none of them is searched.
			if (!child.isVisible())
				continue;
			// Depth first: the first match in child order wins.
			Entity found = match.test(child) ? child : first(child, match);
			if (found != null)
				return found;
		}
		return null;
	}
}
