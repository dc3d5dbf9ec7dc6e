package com.talsarex.maluchracing.menu;

/**
 * Each world has a level count and a last flag. currentWorld is global static state read by
 * SceneManager, LevelSaver and LevelSelector.
 */
public enum WORLD_NAME {
	
	/**
	 * The last world, with 30 levels.
	 */
	FIRST(true, 30);	
	
	/**
	 * Static, so the choice lasts for the whole process and every reader sees the same world.
	 */
	private static WORLD_NAME currentWorld = WORLD_NAME.FIRST;
	
	public static void setCurrentWorld(WORLD_NAME currentWorld) {
		WORLD_NAME.currentWorld = currentWorld;
	}

	private int levels;
	private boolean last;
	
	WORLD_NAME(boolean last, int levels){
		this.last = last;
		this.levels = levels;		
	}
	
	public static WORLD_NAME getCurrentWorld() {
		return currentWorld;
	}
	
	public int getLevels() {
		return levels;
	}
	
	public boolean isLast() {
		return last;
	}

	public static WORLD_NAME getNextWorld(WORLD_NAME currentWorld) {
		return null;
	}
	
}
