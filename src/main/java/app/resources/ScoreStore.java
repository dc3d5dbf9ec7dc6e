/*
 * Keeps race progress in the default SharedPreferences. Key stage+"r" holds an int count, and a
 * positive count marks the stage unlocked. Key stage+race holds a time as a string, lower being
 * better. init must run before any other call, since prefs is null until then.
 */
package app.resources;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import stage.Stage;

public class ScoreStore {

	public static ScoreStore instance = new ScoreStore();
	private Stage[] tracks;
	private SharedPreferences prefs;
	
	public static ScoreStore getInstance() {
		return instance;
	}
	
	/**
	 * On first run writes count 1 for Stage.FIRST so the opening stage starts unlocked.
	 */
	public static synchronized void init(Activity context) {
		ScoreStore store = getInstance();
		store.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (!store.isUnlocked(Stage.FIRST))
			store.markUnlocked(Stage.FIRST);
		store.tracks = Stage.values();
	}
	
	private synchronized void markUnlocked(Stage stage) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(stage.toString() + "r", 1).apply();
	}
	
	public synchronized int getScore(Stage stage, int race) {
		return Integer.parseInt(prefs.getString(stage.toString() + String.valueOf(race), "0"));
	}
	
	public synchronized int getCount(Stage stage) {
		return prefs.getInt(stage.toString() + "r", 0);
	}
	
	public synchronized boolean isUnlocked(Stage level) {
		return prefs.getInt(level.toString() + "r", 0) > 0;
	}
	
	/**
	 * Returns true only when the save unlocks the next stage. With count 1, saving race 1 takes
	 * the else branch and raises count to 2; a later save for race 1 replaces the stored time only
	 * if it is smaller or the stored value is still 0.
	 */
	public synchronized boolean saveScore(int score, Stage stage, int race, boolean replay) {
		int min = getScore(stage, race);
		if (race < getCount(stage) || replay) {
			if (score < min || min == 0)
				prefs.edit().putString(stage.toString() + String.valueOf(race), String.valueOf(score)).apply();
		} else {
			prefs.edit().putString(stage.toString() + String.valueOf(race), String.valueOf(score)).apply();
			prefs.edit().putInt(stage.toString() + "r", race + 1).apply();
			if (race == stage.getLimit() && !stage.isRepeatable() && !isUnlocked(Stage.getNextStage(stage))) {
				markUnlocked(Stage.getNextStage(stage));
				return true;
			}
		}
		return false;
	}
}
