package com.talsarex.maluchracing.manager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talsarex.maluchracing.menu.WORLD_NAME;

/**
 * Singleton that keeps level progress, best times and the ad counter in the default
 * SharedPreferences; every accessor needs initializeEditor to have run first or prefs is null.
 */
public class LevelSaver {
	
	public static LevelSaver INSTANCE = new LevelSaver();
	
	private WORLD_NAME [] world_names;
	private static final String TAG_REACHED = "r";
	private static final String TAG_ADS_COUNTER = "ads_counter";
	
	private SharedPreferences prefs;
	
	
	/**
	 * 
	 * @param activity aktualna aktywacja
	 */
	public static synchronized void initializeEditor(Activity activity){
		// Prefs must be set before isUnlocked below reads them. The first world is always unlocked
		// on start, so a fresh install has at least one playable world.
		getInstance().prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		if(!getInstance().isUnlocked(WORLD_NAME.FIRST))
			getInstance().unlockWorld(WORLD_NAME.FIRST);
		getInstance().world_names = WORLD_NAME.values();
	}
	
	/**
	 * Metoda służąca do zapisywania danych w bazie o czasie przejścia poziomu
	 * 
	 * @param seconds czas przejścia danego poziomu
	 * @param world_name nazwa aktualnego świata
	 * @param level_number numer poziomu
	 * @param fromMenu czy wejście było bezpośrednie czy z menu
	 * @return <b>true</b> jesli odblokowano następny świat, <b>false</b> w przeciwnym wypadku.
	 */
	public synchronized boolean saveLevelData(int seconds, WORLD_NAME world_name, int level_number, boolean fromMenu){
		// A missing record reads as 0, which the branch below treats as "no time yet" rather than
		// as a best time of zero seconds.
		int best_time = getBestLevelTime(world_name, level_number);

		/* Jesli gra pierwszy raz tego poziomu */
		if(level_number >= getlevelReached(world_name) && !fromMenu){//pierwsze przejscie
			prefs.edit().putString(world_name.toString() + String.valueOf(level_number), String.valueOf(seconds)).apply();
			// Reach is stored as the next playable level, so clearing level 3 stores 4; unlocking
			// a world stores 1.
			prefs.edit().putInt(world_name.toString() + TAG_REACHED, level_number+1).apply();
			// jesli przejście ostatniego levela w danym swiecie i dane następny świat nie jest jeszcze odblokowany
			if(level_number == world_name.getLevels()){
				if(!world_name.isLast() && !isUnlocked(WORLD_NAME.getNextWorld(world_name))){
					unlockWorld(WORLD_NAME.getNextWorld(world_name));
					return true;//odblokowuje next world
				}//koniec if-a: gdy ostatni level i nie isLast()
			}//koniec if-a: gdy przejscie ostatniego levela w danym swiecie
		}//koniec if-a: gdy przejscie pierwszy raz na poziomie
		else if (seconds < best_time || best_time == 0){
			prefs.edit().putString(world_name.toString() + String.valueOf(level_number), String.valueOf(seconds)).apply();
		}//koniec else if: gdy przejscie wstanowiające nowy rekord
		return false;
	}
	
	private synchronized void unlockWorld(WORLD_NAME world){
		// Stores reach 1, which makes isUnlocked true and the first level playable; calling it on
		// an unlocked world would reset its progress to 1.
		prefs.edit().putInt(world.toString() + TAG_REACHED, 1).apply();
	}

	public synchronized boolean isUnlocked(WORLD_NAME world){
		return prefs.getInt(world.toString() + TAG_REACHED, 0)>0;
	}
	
	public synchronized int getBestLevelTime(WORLD_NAME world_name, int level_number) {
		// Times are stored as strings under world name plus level number, e.g. FIRST with 2 gives
		// key "FIRST2".
		return Integer.parseInt(prefs.getString(world_name.toString() + String.valueOf(level_number), "0"));
	}
	
	public synchronized int getlevelReached(WORLD_NAME world_name){
		return prefs.getInt(world_name.toString() + TAG_REACHED, 0);
	}
	
	/*
	 * liczenie odegranych gier, aby potem pokazywać reklamy
	 */
	public synchronized void increaseCounterForAds(){
		int gamesPlayed = getCounterForAds();
		prefs.edit().putInt(TAG_ADS_COUNTER, gamesPlayed + 1).apply();
	}
	
	public synchronized void resetCounterForAds(){
		prefs.edit().putInt(TAG_ADS_COUNTER, 0).apply();
	}
	
	public synchronized int getCounterForAds(){
		return prefs.getInt(TAG_ADS_COUNTER, 0);
	}

	public static LevelSaver getInstance() {
		return INSTANCE;
	}
}
