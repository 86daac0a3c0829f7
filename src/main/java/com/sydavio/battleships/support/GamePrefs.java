package com.sydavio.battleships.support;

import android.content.SharedPreferences;

import com.sydavio.battleships.board.GameConfig;

/**
 * Shares all the preferences of the game.
 *
 */
public abstract class GamePrefs {
	
	/** The shared preferences for the whole application */
	public static SharedPreferences prefs;
	
	/**
	 * Return if the ad is available or not.
	 * 
	 * @param id the identifier of the internal ad
	 */
	public static boolean isAdAvailable(String id) {
		// An installed app always makes the ad unavailable; otherwise the stored flag is used,
		// defaulting to available.
		return !prefs.getBoolean("internalad_" + id + "_appInstalled", false) ? prefs.getBoolean("internalad_" + id + "_adAvailable", true) : false;
	}
	
	/**
	 * Returns true if sound is active in the game.
	 */
	public static boolean isSoundActive() {
		return prefs.getBoolean("appSoundActive", true);
	}

	/**
	 * Returns the win streak of the user.
	 */
	public static int getWinStreak() {
		return prefs.getInt("playerWinInARow", 0);
	}

	/**
	 * Return the current tutorial step.
	 */
	public static int getTutorialStep() {
		// Without a saved step the tutorial starts at GameConfig.firstTutorialStep.
		return prefs.getInt("playerTutorialStep", GameConfig.firstTutorialStep);
	}
	
	/**
	 * Set the current step of the tutorial.
	 * 
	 * @param step the step to set the progress to for the tutorial
	 */
	public static void setTutorialStep(int step) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("playerTutorialStep", step);
		edit.commit();
	}
	
	/**
	 * Set premium level for the game
	 */
	public static void setPremium() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("premium", true);
		edit.commit();
	}
	
	/**
	 * Set the ask rate dialog to false
	 */
	public static void disableRateDialog() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("appShowRate", false);
		edit.commit();
	}

	/**
	 * Set the 4:3 screen setting
	 * 
	 * @param value the new value of the setting
	 */
	public static void setScreen43(boolean value) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("appScreen43", value);
		edit.commit();
	}

	/**
	 * Return if the gplus level is locked or not.
	 */
	public static boolean isGPlusLocked() {
		return prefs.getBoolean("playerGPlusLocked", true);
	}

	/**
	 * Unlock the gplus level
	 */
	public static void unlockGPlus() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("playerGPlusLocked", false);
		edit.commit();
	}

	/**
	 * Return the number of times the application was launched
	 */
	public static int getLaunchCount() {
		return prefs.getInt("appLaunchCount", 0);
	}
	
	/**
	 * Returns true if current level is a gplus one.
	 */
	public static boolean isGplusLevel() {
		return prefs.getBoolean("levelGplus", false);
	}
	
	/**
	 * Set boolean to determine if the current level is a gplus one.
	 * 
	 * @param gplusLevel true if current level is gplus, false otherwise
	 *
	 */
	public static void setGplusLevel(boolean gplusLevel) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("levelGplus", gplusLevel);
		edit.commit();
	}
	
	/**
	 * Return the number of coins the player has.
	 */
	public static int getCoins() {
		return prefs.getInt("playerCoins", 0);
	}

	/**
	 * Update a new amount of coins.
	 * Return new amount.
	 * 
	 * @param newCoins the number to add to the current amount of coins
	 */
	public static int addCoins(int newCoins) {
		SharedPreferences.Editor edit = prefs.edit();
		// The sum is not checked, so a negative argument can take the coin count below 0.
		int coins = getCoins() + newCoins;
		edit.putInt("playerCoins", coins);
		edit.commit();
		return coins;
	}

	/**
	 * Return the selected round.
	 */
	public static int getCurrentRound() {
		return prefs.getInt("playerCurrentRound", 1);
	}
	
	/**
	 * Return the selected level, based on the selected round.
	 */
	public static int getCurrentLevelId() {
		// A gplus level reads its own key; otherwise round 0 reads the challenge key and any other
		// round the level key, each with its own default.
		return !isGplusLevel() ? 
				getCurrentRound() == 0 ? prefs.getInt("playerCurrentChallenge", GameConfig.minChallengeId) : prefs.getInt("playerCurrentLevel", GameConfig.minLevelId)
				: prefs.getInt("playerCurrentGplus", GameConfig.minGplusId);
	}
	
	/**
	 * Return the current selected skip level.
	 * 
	 * Return -1 if none is selected.
	 */
	public static int getSkipLevel() {
		if (getCurrentRound() == 0) {
			// Only the lowest flagged level is returned if several skip flags are set.
			for (int i = GameConfig.minChallengeId; i <= GameConfig.maxChallengeId; i++) {
				if (prefs.getBoolean("playerSkipLevel_" + i, false)) {
					return i;
				}
			}
		} else {
			// Rounds other than 0 scan from minLevelId to maxLevelId.
			for (int i = GameConfig.minLevelId; i <= GameConfig.maxLevelId; i++) {
				if (prefs.getBoolean("playerSkipLevel_" + i, false)) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Return the current game level.
	 */
	public static int getGameLevel() {
		return prefs.getInt("playerGameLevel", 1);
	}
	
	/**
	 * Return the selected language for the game.
	 */
	public static String getLanguage() {
		// The key name appLanguague is spelled this way in storage; changing it would lose saved
		// settings.
		return prefs.getString("appLanguague", "none");
	}

	/**
	 * Set a new language setting for the game.
	 */
	public static void setLanguage(String newLang) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("appLanguague", newLang);
		edit.commit();		
	}

	/**
	 * Return the number of victories the player has.
	 */
	public static int getWinCount() {
		return prefs.getInt("appWinCount", 0);
	}

	/**
	 * Return the user level.
	 */
	public static int getUserLevel() {
		return prefs.getInt("userLevel", 0);
	}

	/**
	 * Increase the user level in one.
	 */
	public static void incrementUserLevel() {
		SharedPreferences.Editor edit = prefs.edit();
		// The level stops at the last index of starThresholds, so it stays a valid index for
		// selectNextLevel.
		if (getUserLevel() < GameConfig.starThresholds.length - 1) {
			edit.putInt("userLevel", getUserLevel() + 1);
			edit.commit();
		}
	}
	
	/**
	 * Return the top difficulty reached
	 */
	public static int getTopDifficulty() {
		return prefs.getInt("topDifficulty", 0);
	}
	
	/**
	 * Set the top difficulty reached
	 * 
	 * @param i the index of the difficulty
	 */
	public static void setTopDifficulty(int i) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("topDifficulty", i);
		edit.commit();
	}

	/**
	 * Set the size of the next level to play
	 * 
	 * @param size the size of the grid to show for the next level
	 */
	public static void setNextLevelSize(int size) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("nextLevelSize", size);
		edit.commit();		
	}
	
	/**
	 * Set the difficulty of the next level to play
	 * 
	 * @param difficulty the difficulty of the next level
	 */
	public static void setNextLevelDifficulty(int difficulty) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("nextLevelDifficulty", difficulty);
		edit.commit();		
	}

	/**
	 * Return the last level size.
	 */
	public static int getLastLevelSize() {
		return prefs.getInt("lastLevelSize", 5);
	}

	/**
	 * Return the last level difficulty.
	 */
	public static int getLastLevelDifficulty() {
		return prefs.getInt("lastLevelDifficulty", 1);
	}

	/**
	 * Return the last level seconds solve
	 */
	public static int getLastLevelSecondsSolve() {
		return prefs.getInt("lastLevelSecondsSolve", -1);
	}
	
}
