/*
 * Tests ShipBoard's generated puzzles and rules, plus GamePrefs level progress, LevelSelector
 * timing and saving a game. As these tests read it, a board of size n fills an (n+1)×(n+1) array
 * with stride n+1: column n holds each row's ship count and row n each column's. Cell values are 1
 * for ship and 0 for water. In the tests, state 111 is an unknown cell, 101 a ship mark, 100 a
 * water mark, -1 the eraser tool, 1 to 7 a revealed piece and 1000 given water. Boards are made
 * through preferences written before the constructor reads them.
 */
package com.sydavio.battleships;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sydavio.battleships.board.BoardSize;
import com.sydavio.battleships.board.GameConfig;
import com.sydavio.battleships.board.ShipBoard;
import com.sydavio.battleships.support.GamePrefs;
import com.sydavio.battleships.support.LevelSelector;
import com.sydavio.battleships.support.SaveGameLoader;
import com.sydavio.battleships.view.Game;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ShipBoardTest extends GameTestCase {

    // A board of GameConfig.boardSizes[index], as a challenge round picks the top difficulty.
    private static ShipBoard board(int index) {
        // These preferences are written before the constructor, which reads them; the board is
        // then built with (byte) 0.
        put("appWinCount", GameConfig.firstLevelSizes.length);
        put("playerCurrentRound", 0);
        put("topDifficulty", index);
        return new ShipBoard((byte) 0);
    }

    /**
     * Returns the first play cell with both the given value and the given state, or -1 if there is
     * none.
     */
    private static int first(ShipBoard b, int value, int state) {
        for (int i = 0; i < b.getCellCount(); i++) {
            if (b.isPlayCell(i) && b.getCellValue(i) == value && b.getCellState(i) == state) {
                return i;
            }
        }
        return -1;
    }

    private static boolean ship(ShipBoard b, int r, int c) {
        int n = b.getBoardSize();
        // Off-grid neighbours count as water; for n = 6 the stride is 7, so row 2, column 3 is
        // index 2·7 + 3 = 17.
        return r >= 0 && c >= 0 && r < n && c < n && b.getCellValue(r * (n + 1) + c) == 1;
    }

    // Ship rules: sizes, counts per length, row/column count cells, ships never touch.
    @Test
    public void shipsArePlacedApartAndCounted() {
        // Builds 15 boards of each size, cycling through every size.
        for (int k = 0; k < GameConfig.boardSizes.length * 15; k++) {
            BoardSize size = GameConfig.boardSizes[k % GameConfig.boardSizes.length];
            ShipBoard b = board(k % GameConfig.boardSizes.length);
            int n = b.getBoardSize();
            assertEquals(size.getSize(), n);
            assertEquals(size.getDifficulty(), b.getDifficulty());
            // For n = 6 that is 7 × 7 = 49 cells, including the count row and count column.
            assertEquals((n + 1) * (n + 1), b.getCellCount());
            // Indexed by ship length 1 to 4; index 0 is unused.
            int[] lengths = new int[5];
            int cells = 0;
            for (int r = 0; r < n; r++) {
                for (int c = 0; c < n; c++) {
                    if (!ship(b, r, c)) {
                        continue;
                    }
                    cells++;
                    // The diagonal check and the bent check together allow only straight ships
                    // that touch no other ship at a corner.
                    assertFalse("diagonal touch", ship(b, r - 1, c - 1) || ship(b, r - 1, c + 1)
                            || ship(b, r + 1, c - 1) || ship(b, r + 1, c + 1));
                    boolean across = ship(b, r, c - 1) || ship(b, r, c + 1);
                    assertFalse("bent ship", across && (ship(b, r - 1, c) || ship(b, r + 1, c)));
                    // Each ship is measured only once, from its top-left cell (no ship to the left
                    // or above); dr is 0 for a horizontal ship and 1 otherwise.
                    if (!ship(b, r, c - 1) && !ship(b, r - 1, c)) {
                        int dr = ship(b, r, c + 1) ? 0 : 1;
                        int len = 1;
                        // For cells (2,3), (2,4) and (2,5), dr is 0 and the loop stops at length
                        // 3.
                        while (ship(b, r + len * dr, c + len * (1 - dr))) {
                            len++;
                        }
                        assertTrue("ship of " + len, len <= 4);
                        lengths[len]++;
                    }
                }
            }
            int ships = 0;
            int counted = 0;
            for (int len = 1; len <= 4; len++) {
                assertEquals("ships of length " + len, b.getShipCount(len), lengths[len]);
                ships += b.getShipCount(len);
                counted += b.getShipCount(len) * len;
            }
            // The ship cells found must equal the sum of length × count and ShipBoard's own boat
            // count.
            assertEquals(cells, counted);
            assertEquals(cells, b.getBoatCount());
            assertTrue(ships >= 1 && ships <= size.getDifficulty());
            for (int i = 0; i < n; i++) {
                int row = 0;
                int col = 0;
                for (int j = 0; j < n; j++) {
                    row += ship(b, i, j) ? 1 : 0;
                    col += ship(b, j, i) ? 1 : 0;
                }
                // Row i's count sits at index i·(n+1) + n and column i's at n·(n+1) + i.
                assertEquals(row, b.getCellValue(i * (n + 1) + n));
                assertEquals(col, b.getCellValue(n * (n + 1) + i));
            }
        }
    }

    // setCellState: revealed pieces and given water stay; marks, water and eraser work on the rest.
    @Test
    public void cellStatesChangeOnlyWhereThePlayerMayMark() {
        // The loop keeps the last play cell holding a revealed piece (state 1 to 7).
        ShipBoard b = board(GameConfig.boardSizes.length - 1);
        int piece = -1;
        for (int i = 0; i < b.getCellCount(); i++) {
            if (b.isPlayCell(i) && b.getCellState(i) >= 1 && b.getCellState(i) <= 7) {
                piece = i;
            }
        }
        // Given water is a water cell with state 1000.
        int given = first(b, 0, 1000);
        for (int cell : new int[] {piece, given}) {
            int state = b.getCellState(cell);
            // Marking, watering and erasing all leave revealed pieces and given water unchanged.
            for (int tool : new int[] {101, 100, -1}) {
                b.setCellState(tool, cell);
                assertEquals(state, b.getCellState(cell));
            }
        }
        int cell = first(b, 1, 111);
        int marked = b.getMarkedCount();
        // Marking an unknown ship cell adds one to the marked count; watering it takes that back,
        // and the eraser restores 111 without changing the count.
        b.setCellState(101, cell);
        assertEquals(101, b.getCellState(cell));
        assertEquals(marked + 1, b.getMarkedCount());
        b.setCellState(100, cell);
        assertEquals(100, b.getCellState(cell));
        assertEquals(marked, b.getMarkedCount());
        b.setCellState(101, cell);
        b.setCellState(-1, cell);
        assertEquals(111, b.getCellState(cell));
        assertEquals(marked, b.getMarkedCount());
    }

    // Win check: every ship cell marked and no mark on water; isSolved only needs the ships.
    @Test
    public void winCheckNeedsAllShipsMarkedAndNoMarkOnWater() {
        ShipBoard b = board(GameConfig.boardSizes.length - 1);
        // Marks every unknown cell with its true value, which leaves a winning board.
        for (int i = 0; i < b.getCellCount(); i++) {
            if (b.isPlayCell(i) && b.getCellState(i) == 111) {
                b.setCellState(b.getCellValue(i) == 1 ? 101 : 100, i);
            }
        }
        assertTrue(b.isWon());
        assertTrue(b.isSolved());
        int water = first(b, 0, 100);
        // A ship mark on water blocks isWon, but isSolved still holds because every ship is
        // marked.
        b.setCellState(101, water);
        assertFalse(b.isWon());
        assertTrue(b.isSolved());
        b.setCellState(100, water);
        int ship = first(b, 1, 101);
        // Once the water mark is restored, erasing one ship mark fails both checks.
        b.setCellState(-1, ship);
        assertFalse(b.isWon());
        assertFalse(b.isSolved());
    }

    // Count cells: a right one waters its row, a bottom one its column, unknown cells only.
    @Test
    public void edgeWaterTouchesOnlyUnknownAndWaterCellsOfItsLine() {
        ShipBoard b = board(GameConfig.boardSizes.length - 1);
        int n = b.getBoardSize();
        int s = n + 1;
        int mark = first(b, 1, 111);
        b.setCellState(101, mark);
        // Each entry is {count cell, a cell in the line, step}: for n = 6, s = 7 and mark 17, the
        // row entry is {20, 14, 1} and the column entry {45, 3, 7}.
        int[][] lines = {{mark / s * s + n, mark / s * s, 1}, {n * s + mark % s, mark % s, s}};
        for (int[] line : lines) {
            int[] before = b.getCellStates().clone();
            b.markEdgeWater(line[0]);
            int[] after = b.getCellStates().clone();
            // Unmarking turns every water mark in the line back to 111, not only the ones it set,
            // while the ship mark 101 survives both calls.
            b.unmarkEdgeWater(line[0]);
            for (int i = 0; i < before.length; i++) {
                // Rows are compared by i / s and columns by i % s, and count cells are left out.
                boolean inLine = b.isPlayCell(i) && (line[2] == 1 ? i / s == line[1] / s : i % s == line[1]);
                assertEquals(inLine && before[i] == 111 ? 100 : before[i], after[i]);
                assertEquals(inLine && after[i] == 100 ? 111 : before[i], b.getCellState(i));
            }
            assertEquals(101, b.getCellState(mark));
        }
    }

    // Hints: one ship cell per help until one stays hidden; flagMistakes flags only wrong marks.
    @Test
    public void helpsRevealShipShapesAndRadarFlagsOnlyWrongMarks() {
        ShipBoard b = board(GameConfig.boardSizes.length - 1);
        // At most 30 helps, stopping once a single ship cell is left unmarked.
        for (int k = 0; k < 30 && b.getMarkedCount() < b.getBoatCount() - 1; k++) {
            int[] before = b.getCellStates().clone();
            int marked = b.getMarkedCount();
            assertNotEquals(-1, b.revealOneHelp());
            assertEquals(marked + 1, b.getMarkedCount());
            int changed = 0;
            for (int i = 0; i < before.length; i++) {
                int state = b.getCellState(i);
                if (before[i] != state) {
                    changed++;
                    // Each help turns exactly one unknown ship cell into a revealed piece (1 to
                    // 7).
                    assertTrue(before[i] == 111 && b.getCellValue(i) == 1 && state >= 1 && state <= 7);
                }
            }
            assertEquals(1, changed);
        }
        assertEquals(b.getBoatCount() - 1, b.getMarkedCount());
        int[] before = b.getCellStates().clone();
        // With one ship cell left hidden, revealOneHelp returns -1 and changes nothing.
        assertEquals(-1, b.revealOneHelp());
        assertArrayEquals(before, b.getCellStates());

        b = board(GameConfig.boardSizes.length - 1);
        // A fresh board has no marks, so there is nothing to flag.
        assertFalse(b.flagMistakes());
        // Each first() call sees the marks made before it, so the four chosen cells are all
        // different.
        int wrongShip = first(b, 0, 111);
        b.setCellState(101, wrongShip);
        int wrongWater = first(b, 1, 111);
        b.setCellState(100, wrongWater);
        int rightShip = first(b, 1, 111);
        b.setCellState(101, rightShip);
        int rightWater = first(b, 0, 111);
        b.setCellState(100, rightWater);
        before = b.getCellStates().clone();
        assertTrue(b.flagMistakes());
        for (int i = 0; i < before.length; i++) {
            if (b.isPlayCell(i)) {
                // A ship mark on water becomes 404 and a water mark on a ship becomes 405; correct
                // marks and all other cells stay as they were.
                int expected = i == wrongShip ? 404 : i == wrongWater ? 405 : before[i];
                assertEquals(expected, b.getCellState(i));
            }
        }
        // The count cells keep their counts when the hints are drawn.
        b.revealHints();
        for (int i = 0; i < before.length; i++) {
            if (!b.isPlayCell(i)) {
                assertEquals(b.getCellValue(i), b.getCellState(i));
            }
        }
    }

    // LevelSelector.isLastSolveFast and GamePrefs level id, skip level and user level rules.
    @Test
    public void levelSelectionAndProgressRules() {
        // Fresh preferences don't count as a fast solve; 9 seconds does and 10 does not, so the
        // limit is under 10.
        assertFalse(LevelSelector.isLastSolveFast());
        put("lastLevelSecondsSolve", 9);
        assertTrue(LevelSelector.isLastSolveFast());
        put("lastLevelSecondsSolve", 10);
        assertFalse(LevelSelector.isLastSolveFast());

        put("playerCurrentRound", 0);
        // Round 0 is the challenge round, so the id comes from the challenge counter, which starts
        // at minChallengeId.
        assertEquals(GameConfig.minChallengeId, GamePrefs.getCurrentLevelId());
        put("playerCurrentChallenge", GameConfig.minChallengeId + 6);
        assertEquals(GameConfig.minChallengeId + 6, GamePrefs.getCurrentLevelId());
        put("playerCurrentRound", 3);
        // Any other round uses the level counter, which starts at minLevelId.
        assertEquals(GameConfig.minLevelId, GamePrefs.getCurrentLevelId());
        put("playerCurrentLevel", 9);
        assertEquals(9, GamePrefs.getCurrentLevelId());
        GamePrefs.setGplusLevel(true);
        // The G+ flag takes priority and gives minGplusId; it is cleared afterwards so the next
        // checks are not affected.
        assertEquals(GameConfig.minGplusId, GamePrefs.getCurrentLevelId());
        GamePrefs.setGplusLevel(false);

        assertEquals(-1, GamePrefs.getSkipLevel());
        GamePrefs.prefs.edit().putBoolean("playerSkipLevel_7", true).putBoolean("playerSkipLevel_3", true)
                .putBoolean("playerSkipLevel_" + (GameConfig.minChallengeId + 4), true).commit();
        // In a level round the flagged ids 7 and 3 give 3; in the challenge round the flagged
        // challenge id is returned.
        assertEquals(3, GamePrefs.getSkipLevel());
        put("playerCurrentRound", 0);
        assertEquals(GameConfig.minChallengeId + 4, GamePrefs.getSkipLevel());

        for (int k = 0; k < GameConfig.starThresholds.length + 3; k++) {
            GamePrefs.incrementUserLevel();
        }
        // Incrementing more times than there are thresholds stops at the last index,
        // starThresholds.length - 1.
        assertEquals(GameConfig.starThresholds.length - 1, GamePrefs.getUserLevel());
    }

    // Save rule: Game.onPause writes the board and SaveGameLoader.restoreGame reads it all back.
    @Test
    public void pausedBoardRestoresEveryField() {
        // Same preferences as board(), with the tutorial off, so Game builds a top-size challenge
        // board.
        put("playerTutorialStep", -1);
        put("appWinCount", GameConfig.firstLevelSizes.length);
        put("playerCurrentRound", 0);
        put("topDifficulty", GameConfig.boardSizes.length - 1);
        ActivityController<Game> c = Robolectric.buildActivity(Game.class).setup();
        Game g = c.get();
        ShipBoard b = g.level;
        // Non-default marks, time, radar and helps make sure the restore has to bring back more
        // than a fresh board's values.
        b.setCellState(101, first(b, 0, 111));
        b.setCellState(100, first(b, 1, 111));
        b.setSecondsSolve(42);
        b.setRadarOn(true);
        b.setHelpsUsed(3);
        // Pausing Game writes the saved game.
        c.pause();
        assertTrue(SaveGameLoader.hasSavedGame());
        // restoreGame replaces g.level; b still refers to the board that was saved, for
        // comparison.
        SaveGameLoader.restoreGame(g);
        ShipBoard r = g.level;
        assertEquals(b.getLevelId(), r.getLevelId());
        assertEquals(b.getBoardSize(), r.getBoardSize());
        assertEquals(b.getDifficulty(), r.getDifficulty());
        assertEquals(b.getStride(), r.getStride());
        assertEquals(b.getBoatCount(), r.getBoatCount());
        assertEquals(b.getMarkedCount(), r.getMarkedCount());
        assertEquals(b.getStartTime(), r.getStartTime());
        assertEquals(42, r.getSecondsSolve());
        assertTrue(r.isRadarOn());
        assertEquals(3, r.getHelpsUsed());
        assertArrayEquals(b.getShipCounts(), r.getShipCounts());
        assertArrayEquals(b.getCellStates(), r.getCellStates());
        assertArrayEquals(b.getCellValues(), r.getCellValues());
        assertArrayEquals(b.getLayout(), r.getLayout());
    }
}
