package com.talsarex.maluchracing;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.talsarex.maluchracing.manager.SceneManager;
import com.talsarex.maluchracing.scene.GameScene;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game in Robolectric and plays it from commands on standard input, one a line:
 * wait S, tap X Y, down X Y, move X Y, up X Y (800 x 450 game coordinates), back, tilt V (an
 * accelerometer reading), pause, resume. After each it prints the scene, its child scene, the
 * visible texts and entities of the game's own classes, and any dialog. Not a test: the README
 * tells how to start it.
 */
public class Play {

	public static void main(String[] args) {
		// The exit status is 0 only when the session ends without an exception or a failed
		// assertion.
		System.exit(JUnitCore.runClasses(Session.class).wasSuccessful() ? 0 : 1);
	}

	/**
	 * main goes through JUnitCore so that Robolectric's runner is used, letting the Android
	 * activity run on the JVM.
	 */
	@RunWith(RobolectricTestRunner.class)
	public static class Session {

		@Test
		public void play() throws Exception {
			GameDriver game = GameDriver.start();
			report(game, "start");
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			// Commands are read until standard input ends. With no input, only the start report is
			// printed.
			for (String line; (line = in.readLine()) != null;) {
				// A blank line splits to a single empty token, which case "" skips without a
				// report. A missing argument throws and ends the session as a failure.
				String[] c = line.trim().split("\\s+");
				switch (c[0]) {
				case "":
					continue;
				case "wait":
					game.idle(Double.parseDouble(c[1]));
					break;
				case "tap":
				case "down":
				case "up":
					float[] at = { Float.parseFloat(c[1]), Float.parseFloat(c[2]) };
					// tap presses and releases at one point. down only presses and up only
					// releases.
					if (!c[0].equals("up"))
						game.down(at);
					if (!c[0].equals("down"))
						game.up(at);
					break;
				case "move":
					game.move(new float[] { Float.parseFloat(c[1]), Float.parseFloat(c[2]) });
					break;
				case "back":
					game.back();
					break;
				case "tilt":
					game.tilt(Float.parseFloat(c[1]));
					break;
				case "pause":
					game.controller.pause();
					break;
				case "resume":
					game.controller.resume();
					break;
				default:
					System.out.println("unknown command: " + c[0]);
				}
				report(game, line.trim());
			}
		}

		static void report(GameDriver game, String command) {
			Scene scene = game.scene();
			Camera camera = game.activity.getEngine().getCamera();
			StringBuilder out = new StringBuilder("> " + command + "\n  scene: " + scene.getClass().getSimpleName());
			out.append(String.format(" (camera at %.0f,%.0f)", camera.getCenterX(), camera.getCenterY()));
			if (scene instanceof GameScene)
				out.append(" level ").append(SceneManager.getInstance().getLevelId());
			if (scene.getChildScene() != null)
				out.append(" / child: ").append(scene.getChildScene().getClass().getSimpleName());
			out.append("\n  shown:");
			describe(scene, out);
			if (scene.getChildScene() != null)
				describe(scene.getChildScene(), out);
			// The HUD is described only when it has no parent, so one already in the scene's tree
			// is not listed twice.
			if (camera.getHUD() != null && camera.getHUD().getParent() == null)
				describe(camera.getHUD(), out);
			AlertDialog dialog = game.dialog();
			if (dialog != null) {
				TextView message = dialog.findViewById(android.R.id.message);
				out.append("\n  dialog: ").append(shadowOf(dialog).getTitle()).append(": ").append(message.getText());
			}
			System.out.println(out);
		}

		/** Visible texts, tiles and entities of the game's own classes, parents first. */
		static void describe(IEntity entity, StringBuilder out) {
			// Every entity in the tree must extend Entity, or this cast throws.
			Entity e = (Entity) entity;
			for (int i = 0; i < e.getChildCount(); i++) {
				Entity child = (Entity) e.getChildByIndex(i);
				// An invisible child is skipped together with everything under it, because the
				// recursion below is skipped too.
				if (!child.isVisible())
					continue;
				if (child instanceof Text) {
					out.append(" \"").append(((Text) child).getText()).append('"');
				} else if (child instanceof AnimatedSprite) {
					out.append(" [tile ").append(((AnimatedSprite) child).getCurrentTileIndex()).append(']');
				} else if (child.getClass().getName().startsWith("com.talsarex") && !child.getClass().isAnonymousClass()) {
					out.append(' ').append(child.getClass().getSimpleName()).append(String.format("@%.0f,%.0f", child.getX(), child.getY()));
				}
				// The child is appended before its own children, which gives the parents-first
				// order.
				describe(child, out);
			}
		}
	}
}
