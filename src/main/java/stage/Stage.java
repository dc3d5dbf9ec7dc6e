package stage;

/**
 * Each stage has a round limit and a repeatable flag. currentStage is global static state read by
 * SceneManager and LevelSelectPanel.
 */
public enum Stage {
	
	/**
	 * Repeatable, with a limit of 30 rounds.
	 */
	FIRST(true, 30);	
	
	private static Stage currentStage = Stage.FIRST;
	
	public static void setCurrentStage(Stage currentStage) {
		Stage.currentStage = currentStage;
	}

	private int limit;
	private boolean repeatable;
	
	Stage(boolean repeatable, int limit){
		this.repeatable = repeatable;
		this.limit = limit;		
	}
	
	public static Stage getCurrentStage() {
		return currentStage;
	}
	
	public int getLimit() {
		return limit;
	}
	
	public boolean isRepeatable() {
		return repeatable;
	}

	public static Stage getNextStage(Stage currentStage2) {
		return null;
	}
	
}
