package com.sydavio.battleships.support;

import com.sydavio.battleships.board.GameConfig;

import java.util.Random;

/**
 * Manages the selection of a level, based on the start parameters specified.
 *
 */
public final class LevelSelector{
	
	/**
	 * Selects the size and difficulty of the next level to play.
	 * 
	 * If the current level id is below the minimum id, the difficulty is drawn at random
	 * from the score thresholds of the user level.
	 * 
	 * Otherwise the top difficulty is used and then reset.
	 * 
	 */
	public static void selectNextLevel() {
		// Below minChallengeId the difficulty is drawn at random; at or above it the top difficulty
		// reached so far is used once and then reset to 0.
		if (GamePrefs.getCurrentLevelId() < GameConfig.minChallengeId) {
			// use threshold pattern to select level
			int threshold = GameConfig.starThresholds[GamePrefs.getUserLevel()];
			
			// retrieve last level history
			boolean isLastSolveSlow = false;
			if (GamePrefs.getLastLevelSecondsSolve() != -1) {
				// Slow means more than size times difficulty times 2 seconds plus 20 percent; with
				// size 5 and difficulty 1 that is over 12 seconds. A value of -1 means no solve
				// was recorded.
				isLastSolveSlow = GamePrefs.getLastLevelSecondsSolve() > GamePrefs.getLastLevelSize() * GamePrefs.getLastLevelDifficulty() * 2.0 * 1.20;
			}
			if (isLastSolveSlow) {
				// re-read the threshold of the user level
				threshold = GameConfig.starThresholds[GamePrefs.getUserLevel()];
			}
			
			if (GamePrefs.prefs.getBoolean("lastLevelAutoSolve", false)) {
				// re-read the threshold of the user level
				threshold = GameConfig.starThresholds[GamePrefs.getUserLevel()];
			}
			if (GamePrefs.prefs.getInt("lastLevelHelpsUsed", 0) > 0) {
				// re-read the threshold of the user level
				threshold = GameConfig.starThresholds[GamePrefs.getUserLevel()];
			}
			
			// retrieve the max value
			int maxScore = GameConfig.scoreThresholds[threshold];
			
			// select between 0 and the max score for the level
			Random r = new Random();
			// nextInt needs maxScore above 0, otherwise it throws; the score falls in 0 to
			// maxScore minus 1.
			int score = r.nextInt(maxScore);
			
			// get the difficulty based on the valid level threshold
			int i = 0;
			boolean hasNext = true;
			while (hasNext) {
				// The scan picks the first threshold at least equal to the score, so
				// scoreThresholds must be ascending and boardSizes as long as it.
				if (score <= GameConfig.scoreThresholds[i]) {
					// found valid level
					hasNext = false;
				} else {
					i++;
				}
			}
			GamePrefs.setNextLevelDifficulty(GameConfig.boardSizes[i].getDifficulty());
			GamePrefs.setNextLevelSize(GameConfig.boardSizes[i].getSize());
			
			// check for top difficulty to reach
			if (GamePrefs.getTopDifficulty() < i) {
				// Only a higher index is stored, so the top difficulty never decreases here.
				GamePrefs.setTopDifficulty(i);
			}
		} else {
			// use the top difficulty reached
			GamePrefs.setNextLevelDifficulty(GameConfig.boardSizes[GamePrefs.getTopDifficulty()].getDifficulty());
			GamePrefs.setNextLevelSize(GameConfig.boardSizes[GamePrefs.getTopDifficulty()].getSize());
			// Resetting to 0 makes the next random round track the top difficulty from scratch.
			GamePrefs.setTopDifficulty(0);
		}
		
	}
	
	/**
	 * Return true if the last level was solved in less seconds than
	 * twice its size multiplied by its difficulty.
	 * 
	 */
	public static boolean isLastSolveFast() {
		// Fast means under size times difficulty times 2 seconds; with the default size 5 and
		// difficulty 1 that is under 10 seconds. No recorded solve counts as not fast.
		return GamePrefs.getLastLevelSecondsSolve() != -1 && GamePrefs.getLastLevelSecondsSolve() < GamePrefs.getLastLevelSize() * GamePrefs.getLastLevelDifficulty() * 2.0;
	}
	
}
