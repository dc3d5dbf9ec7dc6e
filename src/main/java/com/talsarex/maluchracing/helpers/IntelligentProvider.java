package com.talsarex.maluchracing.helpers;

import android.app.Activity;

import com.badlogic.gdx.math.Vector2;
import com.talsarex.maluchracing.base.Samochod;
import com.talsarex.maluchracing.menu.WORLD_NAME;
import com.talsarex.maluchracing.objects.MaluchComputer;
import com.talsarex.maluchracing.scene.GameScene;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Input for the opponent: 0 brake, 1 gas, 3 nothing. Levels up to 20 replay a recorded file of
 * "input, frames" pairs; later levels decide each frame from the car's state and the ground
 * under it, and lean the car through MaluchComputer.setRotateForce.
 */
public class IntelligentProvider {

	private static final int BRAKE = 0;
	private static final int GAS = 1;
	private static final int NOTHING = 3;

	/**
	 * Nose-up angle against the ground, in radians, past which gas would tip the car over
	 * backwards.
	 */
	private static final float MAX_NOSE_UP = 0.5f;

	private Activity activity;
	private GameScene gameScene;
	private Samochod car;

	public IntelligentProvider(Activity activity, GameScene gameScene, Samochod car) {
		this.activity = activity;
		this.gameScene = gameScene;
		this.car = car;
	}

	/**
	 * Reads levels/<current world>/lvlN.steps, the form Maluch.logSteps writes: "input, frames, ...".
	 */
	public ArrayList<Integer> getInputDataFromFile(int levelId) {
		ArrayList<Integer> steps = new ArrayList<Integer>();
		try {
			InputStream in = activity.getAssets().open("levels/" + WORLD_NAME.getCurrentWorld().toString() + "/lvl" + levelId + ".steps");
			// Commas with any spaces around them split the values. Trim drops a trailing newline,
			// and empty entries are skipped, so "1, 120, 0, 30" gives [1, 120, 0, 30].
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\s*,\\s*");
			while (scanner.hasNext()) {
				String value = scanner.next().trim();
				if (value.length() > 0)
					steps.add(Integer.parseInt(value));
			}
			in.close();
		} catch (IOException e) {
			// A missing file leaves the list empty.
			e.printStackTrace();
		}
		return steps;
	}

	/**
	 * Positions in metres, rotation in radians in (-PI, PI], positive clockwise on screen (nose
	 * down when driving right). The car is leaned towards the ground's slope, against its own
	 * spin; gas is held unless the nose is up past MAX_NOSE_UP, where braking while the car still
	 * tips backwards brings the nose down.
	 */
	public int getIntelligentInput(float x, float y, float vx, float vy, float rotation, float oldRotation, float oldOldRotation, float angularVelocity) {
		// Example: rotation 0.1 on a 0.4 rad slope gives noseDown -0.3. With angularVelocity 0.2
		// the lean is 0.6 - 0.1 = 0.5, clamped to -1..1.
		float noseDown = rotation - getGroundAngle(x);
		((MaluchComputer) car).setRotateForce(Math.max(-1f, Math.min(1f, -2f * noseDown - 0.5f * angularVelocity)));
		if (noseDown < -MAX_NOSE_UP) {
			// Negative angular velocity means the nose is still rising; once it starts to fall,
			// neither pedal is pressed.
			return angularVelocity < 0 ? BRAKE : NOTHING;
		}
		return GAS;
	}

	/**
	 * Angle of the terrain segment under x, in the same sense as the car's rotation.
	 */
	private float getGroundAngle(float x) {
		Vector2[] vertices = gameScene.getTerrainVertices();
		// Assumes vertices sorted by x. An x left of the first vertex, or at or past the last,
		// counts as flat ground with angle 0.
		for (int i = 0; i < vertices.length - 1; i++) {
			if (vertices[i].x <= x && x < vertices[i + 1].x) {
				return (float) Math.atan2(vertices[i + 1].y - vertices[i].y, vertices[i + 1].x - vertices[i].x);
			}
		}
		return 0;
	}
}
