package com.sydavio.battleships.support;

import android.content.SharedPreferences;

import com.sydavio.battleships.board.ShipBoard;
import com.sydavio.battleships.view.Game;

/**
 * Manages restoring a level grid from the preferences to be set in a game screen,
 * 
 * or to clear the current saved game.
 * 
 *
 */
public abstract class SaveGameLoader {
	
	/** Shared preferences to store data from the app, if needed */
	public static SharedPreferences prefs;

	/**
	 * Clears the saved game in the preferences
	 */
	public static void clearSavedGame() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("saveIsSaved", false);
		edit.commit();
	}

	/**
	 * Returns true if a game is saved.
	 */
	public static boolean hasSavedGame() {
		return prefs.getBoolean("saveIsSaved", false);
	}

	/**
	 * Restore the game that was saved from the preferences to the view screen
	 */
	public static void restoreGame(Game g) {
		// create level
		g.level = new ShipBoard();
		
		// set fields
		g.level.setLevelId(prefs.getInt("saveGame_level_id", 0));
		// Keys are read as they were stored; a key name and the field it fills need not share a
		// name, so both must change together.
		g.level.setBoardSize(prefs.getInt("saveGame_level_sizeStartBoard", 0));
		g.level.setDifficulty(prefs.getInt("saveGame_level_boatNumber", 0));
		g.level.setStride(prefs.getInt("saveGame_level_sizeGameBoard", 0));
		g.level.setBoatCount(prefs.getInt("saveGame_level_countBoats", 0));
		g.level.setMarkedCount(prefs.getInt("saveGame_level_countHelps", 0));
		g.level.setStartTime(prefs.getLong("saveGame_level_startTime", 0));
		g.level.setSecondsSolve(prefs.getInt("saveGame_level_secondsSolve", 0));
		g.level.setRadarOn(prefs.getBoolean("save_level_isAutoSolveSaved", false));
		g.level.setHelpsUsed(prefs.getInt("saveGame_level_helpsUsed", 0));

		// set helps array
		int helpsLength = prefs.getInt("saveGame_level_arrayHelps_length", 0);
		// A missing length key gives 0 and an empty array.
		g.level.setShipCounts(new int[helpsLength]);
		for (int i = 0; i < helpsLength; i++) {
			g.level.getShipCounts()[i] = prefs.getInt("saveGame_level_arrayHelps_" + i, 0);
		}
		
		// set game emptyboard array
		int emptyBoardLength = prefs.getInt("saveGame_level_gridEmptyBoard_length", 0);
		g.level.setCellStates(new int[emptyBoardLength]);
		for (int j = 0; j < emptyBoardLength; j++) {
			g.level.getCellStates()[j] = prefs.getInt("saveGame_level_gridEmptyBoard_" + j, 0);
		}
		
		// set game values array
		int gridGameLength = prefs.getInt("saveGame_level_gridGame_length", 0);
		g.level.setCellValues(new int[gridGameLength]);
		for (int k = 0; k < gridGameLength; k++) {
			g.level.getCellValues()[k] = prefs.getInt("saveGame_level_gridGame_" + k, 0);
		}
		
		// set states
		int arraysLength = prefs.getInt("saveGame_level_arrays_length", 0);
		// The layout is square, using one stored length for both sides.
		g.level.setLayout(new int[arraysLength][arraysLength]);
		for (int l = 0; l < arraysLength; l++) {
			for (int m = 0; m < arraysLength; m++) {
				// Cell keys are row then column; with no saved value the cell is 0.
				g.level.getLayout()[l][m] = prefs.getInt("saveGame_level_arrays_" + l + "_" + m, 0);
			}
		}
	}
	
}
