/*
 * Builds and tracks a one-player battleship puzzle on a square grid. The constructor picks a board
 * size and a number of placement attempts from stored progress. It places straight ships of length
 * 1-4 that do not touch, even diagonally, into a 0/1 layout. It copies that layout into a flat
 * solution array with an extra count column and count row, fills those with per-row and per-column
 * ship totals, and sets every play cell to unknown before revealing some ship shapes and water
 * cells as starting help. Player moves go through setCellState and the edge-water helpers, which
 * keep markedCount in step with ship marks, while isSolved, isWon, flagMistakes and revealHints
 * compare the shown states against the solution. Both flat arrays use index = row * stride + col
 * with stride = boardSize + 1, so stride, boardSize and the array length must stay consistent.
 */
package com.sydavio.battleships.board;

import com.sydavio.battleships.support.LevelSelector;
import com.sydavio.battleships.support.GamePrefs;
import com.sydavio.battleships.support.SaveGameLoader;

import java.util.Random;

public final class ShipBoard {

    /**
     * Seconds, start time, radar flag and help count are only stored and read through accessors;
     * no other method in the class uses them.
     */
    private int secondsSolve;
    private long startTime = 0L;
    private boolean radarOn = false;
    private int helpsUsed = 0;
    /**
     * Compared against the configured challenge id range by isChallenge.
     */
    private int levelId;
    private int boardSize;
    private int difficulty;
    /**
     * Row length of the flat arrays: boardSize play columns plus one count column, e.g. 6 for a
     * 5x5 board, giving 36 cells.
     */
    private int stride;
    /**
     * Solution grid indexed [row][col], 1 for a ship segment and 0 for water; computeHint reads it
     * directly, so it must agree with cellValues.
     */
    private int[][] layout;

    /**
     * Number of ship cells placed, not ships: a length-3 ship adds 3.
     */
    private int boatCount;
    /**
     * Ship marks set through setCellState plus ship cells revealed as help; both help methods stop
     * once it reaches boatCount - 1.
     */
    private int markedCount;
    /**
     * Indexed by ship length 1-4; placement never increments index 0.
     */
    private int[] shipCounts;
    // per-cell state: 111 unknown, 100 water, 101 ship mark, 1000 given water,
    // 404/405 wrong marks, 1-7 revealed ship pieces
    private int[] cellStates;
    // solution grid plus a trailing column and row holding the ship counts
    private int[] cellValues;

    /**
     * Leaves every array null, so the state must be supplied through the setters before any method
     * that reads cellStates, cellValues or layout is called.
     */
    public ShipBoard() {
    }

    /**
     * The byte argument is not read. Early wins use a fixed size table with difficulty 1; later
     * games may raise the user level and then take size and difficulty from prefs. The build steps
     * at the end must run in order because each reads what the previous one wrote.
     */
    public ShipBoard(byte completely) {
        levelId = GamePrefs.getCurrentLevelId();

        // While winCount is below the number of starter sizes, the win count itself picks the
        // size, e.g. the third game uses firstLevelSizes[2].
        if (GamePrefs.getWinCount() < GameConfig.firstLevelSizes.length) {
            boardSize = GameConfig.firstLevelSizes[GamePrefs.getWinCount()];
            difficulty = 1;
        } else {
            // With a saved game the level is neither raised nor reselected, so the size and
            // difficulty already stored in prefs are reused.
            if (!SaveGameLoader.hasSavedGame()) {
                if (GamePrefs.getUserLevel() < GameConfig.boardSizes.length) {
                    boolean propagate = false;
                    // Raises the level when the win count is an exact multiple of levelCount and
                    // the quotient is still below the current level; the flag keeps the fast-solve
                    // rule below from raising it a second time in the same call.
                    if (GamePrefs.getWinCount() % GameConfig.levelCount == 0 && GamePrefs.getWinCount() / GameConfig.levelCount < GamePrefs.getUserLevel()) {
                        GamePrefs.incrementUserLevel();
                        propagate = true;
                    }

                    // A fast last solve raises the level only after the starter games, since
                    // winCount must exceed their count.
                    if (!propagate && LevelSelector.isLastSolveFast() && GamePrefs.getWinCount() > GameConfig.firstLevelSizes.length) {
                        GamePrefs.incrementUserLevel();
                    }
                }

                LevelSelector.selectNextLevel();
            }

            // Both values come from prefs whether or not selection ran, defaulting to a 3x3 board
            // and one ship placement attempt.
            boardSize = GamePrefs.prefs.getInt("nextLevelSize", 3);
            difficulty = GamePrefs.prefs.getInt("nextLevelDifficulty", 1);
        }

        stride = boardSize + 1;
        this.layout = new int[boardSize][boardSize];

        // Every cell ends at 0 whatever the inner test finds, so placement starts from an
        // all-water grid.
        for (int row = 0; row < boardSize; row++) {
            for (int col = 0; col < boardSize; col++) {
                if (layout[row][col] != 1) {
                    layout[row][col] = 0;
                }

                layout[row][col] = 0;
            }
        }

        System.out.println("_______");
        printBoard(boardSize, this.layout);
        System.out.println("_______");
        boatCount = 0;
        shipCounts = new int[5];

        for (int i = 0; i < shipCounts.length; i++) {
            shipCounts[i] = 0;
        }

        // Order matters: buildCellValues copies the finished layout, fillRowColCounts overwrites
        // the -1 placeholders it leaves, initCellStates copies those counts into the state array,
        // and the two help steps need both arrays and boatCount.
        placeShips(difficulty, this.layout, boardSize);
        buildCellValues(this.layout);
        fillRowColCounts();
        initCellStates();
        // One ship cell in three is revealed, rounded down, e.g. 7 ship cells give 2 reveals.
        revealRandomHelps(boatCount / 3);
        placeHelpMarkers(boardSize - 1);
    }

    /**
     * Draws random indices until count picks have landed on water play cells, setting each to
     * given water 1000; count cells fail isPlayCell and are skipped. A cell already at 1000 still
     * has value 0, so it can be picked and counted again, which can leave fewer distinct given
     * cells than count.
     */
    private void placeHelpMarkers(int count) {
        int placed = 0;
        while (placed < count && cellValues.length * 5 > 0) {
            // pick a random water cell and mark it as given
            int idx = new Random().nextInt(cellValues.length);
            if (isPlayCell(idx) && cellValues[idx] == 0) {
                cellStates[idx] =   1000;
                placed++;
            }
        }
    }

    /**
     * Reveals up to count hidden ship cells by writing their shape code from computeHint into
     * cellStates, and always returns -1. A cell qualifies when it is a play cell, holds a ship in
     * cellValues, and shows neither a ship mark nor a shape. Both loops stop once markedCount
     * reaches boatCount - 1, e.g. with 4 ship cells and markedCount at 3 nothing more is revealed.
     */
    private int revealRandomHelps(int count) {

        System.out.println("___click____");

        if (markedCount < boatCount-1) {
            int placed = 0;
            while (placed < count   && markedCount < boatCount-1 ) {
                int placedBucle = 0;
                // placedBucle ends this inner search after the first reveal, so each outer pass
                // reveals at most one cell, trying up to five times the array length.
                for (int tries = 0; placedBucle <= 0 && tries < (cellValues.length * 5); tries++) {

                    // pick a random ship cell that is not shown yet
                    int idx = new Random().nextInt(cellValues.length);
                    // Given water 1000 is not excluded here, but it only sits on cells whose value
                    // is 0, which the value test rejects.
                    if (isPlayCell(idx) &&  cellStates[idx]!=101 &&  cellStates[idx]!=1 && cellStates[idx]!=2  && cellStates[idx]!=3   && cellStates[idx]!=4  && cellStates[idx]!=5  && cellStates[idx]!=6 && cellStates[idx]!=7  && cellValues[idx] == 1) {

                        cellStates[idx] = computeHint(idx);

                        placed++;
                        markedCount++;
                        placedBucle++;

                        System.out.println("___count____" + placed);
                        System.out.println("___countHelps____" + markedCount);
                        System.out.println("___countBoats____" + boatCount);
                        System.out.println("___howManyhelps____" + count);
                        System.out.println("___breakIteration____" + placedBucle);
                        System.out.println("___quePintoAqui____" + computeHint(idx));
                        System.out.println("___gridGame[r]____" + cellValues[idx]);
                        System.out.println("___gridEmptyBoard[r]____" + cellStates[idx]);

                    }
                }
            }


        }

        return -1;

    }

    /**
     * Reveals one random hidden ship cell as its shape and returns 1, or returns -1 without change
     * when markedCount is already at least boatCount - 1. Player ship marks also raise
     * markedCount, so marks on any cell count toward that limit. The cell is chosen by the same
     * rule as in revealRandomHelps.
     */
    public final int revealOneHelp() {

        System.out.println("___click____");

        if (markedCount < boatCount-1) {

            // If a batch of tries misses, the while loop starts another batch; the loop is left
            // only through the return inside it.
            while (markedCount < boatCount-1 ) {

                for (int tries = 0; tries < (cellValues.length * 5); tries++) {

                    // pick a random ship cell that is not shown yet
                    int idx = new Random().nextInt(cellValues.length);
                    if (isPlayCell(idx) &&  cellStates[idx]!=101 &&  cellStates[idx]!=1 && cellStates[idx]!=2  && cellStates[idx]!=3   && cellStates[idx]!=4  && cellStates[idx]!=5  && cellStates[idx]!=6 && cellStates[idx]!=7  && cellValues[idx] == 1) {


                        cellStates[idx] = computeHint(idx);
                        markedCount++;

                        System.out.println("___count____" + 1);
                        System.out.println("___countHelps____" + markedCount);
                        System.out.println("___countBoats____" + boatCount);
                        System.out.println("___howManyhelps____" + 1);
                        System.out.println("___breakIteration____" + 1);
                        System.out.println("___quePintoAqui____" + computeHint(idx));
                        System.out.println("___gridGame[r]____" + cellValues[idx]);
                        System.out.println("___gridEmptyBoard[r]____" + cellStates[idx]);

                        return 1;
                    }
                }

            }

            return -1;
        }

        return -1;

    }
    /**
     * shipSize is used as an index, so with the array built by the constructor only 0-4 are valid
     * and larger values throw ArrayIndexOutOfBoundsException.
     */
    public final int getShipCount(int shipSize) {
        return shipCounts[shipSize];
    }

    private void incrementShipCount(int shipSize) {
        shipCounts[shipSize] += 1;
    }

    /**
     * minShips is the number of placement attempts, each with a random length and direction; a
     * ship that finds no spot in placeShip is dropped, so fewer ships may be placed. Length is
     * nextInt(boardSize / 2) + 1 capped at 4: a 5x5 board gives 1 or 2, and a 10x10 board gives
     * 1-5 with 5 cut to 4. boardSize must be at least 2, because nextInt(0) throws.
     */
    private void placeShips(int minShips, int[][] layout, int boardSize) {
        for (int i = 0; i < minShips; i++) {
            Random directionRandom = new Random();
            int segLen = (new Random().nextInt(boardSize / 2) + 1);
            if (segLen > 4) {
                segLen = 4;
            }
            placeShip(boardSize, layout, segLen, directionRandom.nextBoolean());
        }
    }



    /**
     * Scans the whole array, count cells included, and returns false at the first unknown 111; an
     * array with none, or an empty one, gives true.
     */
    public final boolean allRevealed() {
        boolean liRes = false;
        int i = 0;

        while (i < cellValues.length) {

            if (this.cellStates[i] == 111) {
                return liRes;
            }

            ++i;
        }

        liRes = true;
        return liRes;
    }

    /**
     * Wrong player marks are recorded in place. A ship mark or shape on a cell that is not a ship
     * becomes 404, and water on a ship cell becomes 405. Count cells keep their counts. Returns
     * true when a play cell was flagged.
     */
    public final boolean flagMistakes() {
        boolean flagged = false;

        for (int i = 0; i < this.cellValues.length; i++) {
            if (!isPlayCell(i)) {
                continue;
            }

            // Given water 1000 and unknown 111 match neither test and are left as they are.
            if (this.cellStates[i] == 1 || this.cellStates[i] == 2 || this.cellStates[i] == 3 || this.cellStates[i] == 4 || this.cellStates[i] == 5 || this.cellStates[i] == 6 || this.cellStates[i] == 101 || this.cellStates[i] == 7) {
                if (this.cellValues[i] != 1) {
                    this.cellStates[i] = 404;
                    flagged = true;
                }
            }

            // A cell just set to 404 is neither 0 nor 100, so one cell is never flagged twice in a
            // pass.
            if (this.cellStates[i] == 0 || this.cellStates[i] == 100) {
                if (this.cellValues[i] != 0) {
                    this.cellStates[i] = 405;
                    flagged = true;
                }
            }
        }
        return flagged;
    }

    /**
     * True when every ship cell of the solution shows a ship mark or a shape 1-7. Water cells are
     * not checked, so ship marks on water still give true; isWon is the stricter test.
     */
    public final boolean isSolved() {
        boolean liRes = false;

        int i = 0;
        while (i < this.cellValues.length) {
            if (isPlayCell(i) && this.cellValues[i] == 1 && (this.cellStates[i] != 1 && this.cellStates[i] != 2 && this.cellStates[i] != 3 && this.cellStates[i] != 4 && this.cellStates[i] != 5 && this.cellStates[i] != 6 && this.cellStates[i] != 101 && this.cellStates[i] != 7)) {
                return liRes;
            }

            ++i;
        }

        liRes = true;
        return liRes;
    }

    /**
     * Draws the player's answer. Cells that show a ship mark or a shape of 1-7 get the shape code
     * of their place, and all other play cells become water (100). Count cells keep their counts.
     */
    public final void revealHints() {
        for (int i = 0; i < this.cellValues.length; i++) {
            if (!isPlayCell(i)) {
                continue;
            }

            if (this.cellStates[i] != 1 && this.cellStates[i] != 2 && this.cellStates[i] != 3 && this.cellStates[i] != 4 && this.cellStates[i] != 5 && this.cellStates[i] != 6 && this.cellStates[i] != 101 && this.cellStates[i] != 7) {
                this.cellStates[i] = 100;
            } else {
                // computeHint looks only at the neighbours in layout, not at the cell itself, so a
                // marked water cell also gets a code, or 404 when its neighbours match no listed
                // pattern.
                this.cellStates[i] = computeHint(i);
            }
        }
    }


    /**
     * Walks every play cell and returns false on the first wrong or open one. A ship cell fails if
     * it shows unknown, water or a flagged mistake; a water cell fails if it shows a ship mark, a
     * shape, unknown or a flagged mistake. Given water 1000 passes on water cells, and count cells
     * always pass. Example: a board with one water cell still at 111 returns false even when every
     * ship is marked.
     */
    public final boolean isWon() {
        boolean liRes = false;

        int i = 0;
        while (i < this.cellValues.length) {
            boolean noMissedShip = !this.isPlayCell(i) || this.cellValues[i] != 1 || this.cellStates[i] != 0 && this.cellStates[i] != 100 && this.cellStates[i] != 111 && this.cellStates[i] != 404 && this.cellStates[i] != 405;

            if (noMissedShip && (!this.isPlayCell(i) || this.cellValues[i] != 0 || this.cellStates[i] != 1 && this.cellStates[i] != 2 && this.cellStates[i] != 3 && this.cellStates[i] != 4 && this.cellStates[i] != 5 && this.cellStates[i] != 6 && this.cellStates[i] != 7 && this.cellStates[i] != 101 && this.cellStates[i] != 111 && this.cellStates[i] != 404 && this.cellStates[i] != 405)) {
                ++i;
                continue;
            }

            return liRes;
        }

        liRes = true;
        return liRes;
    }

    /**
     * Applies a player move at pos: 101 marks a ship, 100 marks water, -1 clears back to unknown
     * 111, and any other value does nothing. Revealed shapes 1-7 and given water 1000 ignore every
     * move, while flagged 404 and 405 can be overwritten. markedCount rises only when a cell
     * becomes 101 from another state and falls only when a 101 is replaced, so repeating a move
     * leaves it unchanged. pos is not checked against the play area.
     */
    public final void setCellState(int newState, int pos) {
        if (newState == 101) {
            if (cellStates[pos] != 1 && cellStates[pos] != 2 && cellStates[pos] != 3 && cellStates[pos] != 4 && cellStates[pos] != 5 && cellStates[pos] != 6 && cellStates[pos] != 7 && cellStates[pos] != 1000) {
                if (cellStates[pos] != 101) {
                    markedCount++;
                }
                this.cellStates[pos] = 101;
            }
        }

        if (newState == 100) {
            if (cellStates[pos] != 1 && cellStates[pos] != 2 && cellStates[pos] != 3 && cellStates[pos] != 4 && cellStates[pos] != 5 && cellStates[pos] != 6 && cellStates[pos] != 7 && cellStates[pos] != 1000) {
                if (cellStates[pos] == 101) {
                    markedCount--;
                }
                cellStates[pos] = 100;
            }
        }

        if (newState == -1) {
            if (cellStates[pos] != 1 && cellStates[pos] != 2 && cellStates[pos] != 3 && cellStates[pos] != 4 && cellStates[pos] != 5 && cellStates[pos] != 6 && cellStates[pos] != 7 && cellStates[pos] != 1000) {
                if (cellStates[pos] == 101) {
                    markedCount--;
                }
                cellStates[pos] = 111;
            }
        }
    }

    /**
     * Play cells start unknown (111) and count cells copy the counts from cellValues, the -1
     * corner included, so fillRowColCounts must already have run.
     */
    private void initCellStates() {
        cellStates = new int[stride * stride];

        for (int i = 0; i < cellValues.length; i++) {
            if (isPlayCell(i)) {
                cellStates[i] = 111;
            } else {
                cellStates[i] = cellValues[i];
            }
        }
    }

    /**
     * Copies layout row by row into a flat array of stride * stride cells, writing -1 into the
     * trailing column and bottom row as placeholders for fillRowColCounts. The corner at index
     * stride * stride - 1 takes the column branch and stays -1. Example on a 5x5 board:
     * layout[2][3] lands at index 15, and index 17 is the row-2 placeholder.
     */
    private void buildCellValues(int[][] layout) {
        cellValues = new int[stride * stride];
        int pos = 0;

        for (int row = 0; row <= boardSize; row++) {
            for (int col = 0; col <= boardSize; col++) {
                if (col == boardSize) {
                    cellValues[pos] = -1;
                    pos++;
                } else if (row == boardSize) {
                    if (cellValues[pos] != cellValues.length) {
                        cellValues[pos] = -1;
                        pos++;
                    }
                } else if (col != boardSize || row != boardSize) {
                    cellValues[pos] = layout[row][col];
                    pos++;
                }
            }
        }

        System.out.println(cellValues);
    }

    /**
     * Replaces each placeholder with the number of 1s in its row or column of the play area; the
     * corner matches neither test and keeps -1. Example on a 5x5 board: index 17 (row 2, col 5)
     * sums indices 12-16, and index 32 (row 5, col 2) sums indices 2, 8, 14, 20 and 26.
     */
    private void fillRowColCounts() {
        for (int index = 0; index < cellValues.length; index++) {
            int row = index / stride;
            int col = index % stride;
            if (col == boardSize && row < boardSize) {
                int shipCount = 0;

                for (int i = 0; i < boardSize; i++) {
                    if (cellValues[row * stride + i] == 1) {
                        shipCount++;
                    }
                }
                cellValues[index] = shipCount;
            }

            if (row == boardSize && col < boardSize) {
                int shipCount = 0;

                for (int i = 0; i < boardSize; i++) {
                    if (cellValues[i * stride + col] == 1) {
                        shipCount++;
                    }
                }
                cellValues[index] = shipCount;
            }

        }
    }

    public final int getCellValue(int idx) {
        return cellValues[idx];
    }

    public final int getCellState(int idx) {
        return cellStates[idx];
    }

    /**
     * True only when both the row (index / stride) and the column (index % stride) are below
     * boardSize. With boardSize 5, index 13 is row 2, col 1 and is a play cell; 17 lies in the
     * count column and 35 is the corner, so both give false.
     */
    public final boolean isPlayCell(int index) {
        int row = index / stride < boardSize ? index / stride : -1;
        int col = index % stride < boardSize ? index % stride : -1;
        return row != -1 && col != -1;
    }

    /**
     * Both bounds are inclusive.
     */
    public final boolean isChallenge() {
        return levelId >= GameConfig.minChallengeId && levelId <= GameConfig.maxChallengeId;
    }

    public final int getLevelId() {
        return levelId;
    }

    public final void setLevelId(int value) {
        levelId = value;
    }


    /**
     * Makes up to 30 random attempts to place one straight ship of len cells and gives up silently
     * after that, leaving boatCount and shipCounts unchanged. In the vertical branch row holds the
     * column and col holds the start row, which is why the calls are made with swapped arguments
     * and the write uses layout[col + i][row]. The random start keeps the ship inside the board,
     * e.g. len 3 on a 6x6 board starts at 0-3 along its direction.
     */
    private void placeShip(int boardSize, int[][] layout, int len, boolean direction) {
        boolean placed = false;
        int tries = 0;

        while (!placed && tries < 30) {
            Random random;
            boolean fits;
            if (direction) {
                random = new Random();
                int row = random.nextInt(boardSize);
                int col = random.nextInt(boardSize - len + 1);
                // fitsOnBoard runs before canPlaceHorizontal because the latter indexes the ship's
                // own cells without a bounds check.
                fits = fitsOnBoard(boardSize, row, col, len, direction);
                if (!fits) {
                    tries++;
                    continue;
                }

                fits = canPlaceHorizontal(boardSize, row, col, layout, len);
                if (fits) {
                    // boatCount grows by one per segment, so it counts cells rather than ships.
                    for (int i = 0; i < len; i++) {
                        layout[row][col + i] = 1;
                        boatCount++;
                        placed = true;
                    }

                    // Lengths 1-4 each have a slot in the five-entry shipCounts array.
                    if (len == 1) {
                        incrementShipCount(1);
                    }

                    if (len == 2) {
                        incrementShipCount(2);
                    }

                    if (len == 3) {
                        incrementShipCount(3);
                    }

                    if (len == 4) {
                        incrementShipCount(4);
                    }

                    printBoard(boardSize, layout);
                } else {
                    tries++;
                }
            } else {
                random = new Random();
                int row = random.nextInt(boardSize);
                int col = random.nextInt(boardSize - len + 1);
                fits = fitsOnBoard(boardSize, col, row, len, direction);
                if (!fits) {
                    tries++;
                    continue;
                }

                fits = canPlaceVertical(boardSize, col, row, layout, len);

                if (fits) {
                    for (int i = 0; i < len; i++) {
                        layout[col + i][row] = 1;
                        boatCount++;
                        placed = true;
                    }

                    if (len == 1) {
                        incrementShipCount(1);
                    }

                    if (len == 2) {
                        incrementShipCount(2);
                    }

                    if (len == 3) {
                        incrementShipCount(3);
                    }

                    if (len == 4) {
                        incrementShipCount(4);
                    }

                    printBoard(boardSize, layout);
                } else {
                    tries++;
                }
            }
        }
    }

    /**
     * Writes the 0/1 layout to standard output as digits, one board row per line.
     */
    private static void printBoard(int boardSize, int[][] layout) {
        for (int row = 0; row < boardSize; row++) {
            for (int col = 0; col < boardSize; col++) {
                System.out.print(layout[row][col]);


            }
            System.out.println("");
        }


    }

    /**
     * row and col give the starting cell. Each segment and its eight neighbours must be free.
     */
    private static boolean canPlaceVertical(int boardSize, int row, int col, int[][] layout, int len) {
        boolean canPlace = false;

        for (int i = 0; i < len; i++) {
            if (layout[row + i][col] == 1) {
                return canPlace;
            }

            // Neighbours outside the board are skipped by isInBounds, so a ship may touch the
            // edge. Example: len 2 from row 1, col 3 checks rows 0-3 and columns 2-4.
            for (int r = row + i - 1; r <= row + i + 1; r++) {
                for (int c = col - 1; c <= col + 1; c++) {
                    if (isInBounds(boardSize, r, c) && layout[r][c] == 1) {
                        return canPlace;
                    }
                }
            }
        }

        canPlace = true;
        return canPlace;
    }

    /**
     * Like canPlaceVertical, along a row.
     */
    private static boolean canPlaceHorizontal(int boardSize, int row, int col, int[][] layout, int len) {
        boolean canPlace = false;

        // Example: len 3 from row 0, col 2 checks rows 0-1 and columns 1-5, with row -1 skipped as
        // out of bounds.
        for (int i = 0; i < len; i++) {
            if (layout[row][col + i] == 1) {
                return canPlace;
            }

            for (int r = row - 1; r <= row + 1; r++) {
                for (int c = col + i - 1; c <= col + i + 1; c++) {
                    if (isInBounds(boardSize, r, c) && layout[r][c] == 1) {
                        return canPlace;
                    }
                }
            }
        }

        canPlace = true;
        return canPlace;
    }

    /**
     * Horizontal ships need boardSize - col >= shipLen and vertical ones boardSize - row >=
     * shipLen; the non-short-circuit & on booleans still gives the logical and. Example: with
     * boardSize 6, len 3 fits from column 3 (6 - 3 = 3) but not from column 4.
     */
    private static boolean fitsOnBoard(int boardSize, int row, int col, int shipLen, boolean horizontal) {
        boolean canPlaceHorizontal = boardSize - col >= shipLen & horizontal;

        return canPlaceHorizontal || boardSize - row >= shipLen & !horizontal;
    }

    private static boolean isInBounds(int boardSize, int row, int col) {
        return row < boardSize && row >= 0 && col < boardSize && col >= 0;
    }

    /**
     * Returns the live array, so changes made by the caller alter the solution that computeHint
     * reads.
     */
    public final int[][] getLayout() {
        return this.layout;
    }

    public final void setLayout(int[][] value) {
        this.layout = value;
    }

    public final int getBoardSize() {
        return this.boardSize;
    }

    public final int getSecondsSolve() {
        return this.secondsSolve;
    }

    public final void setSecondsSolve(int value) {
        this.secondsSolve = value;
    }

    public final boolean isRadarOn() {
        return this.radarOn;
    }

    public final void setRadarOn(boolean value) {
        this.radarOn = value;
    }

    public final int getHelpsUsed() {
        return this.helpsUsed;
    }

    public final void setHelpsUsed(int value) {
        this.helpsUsed = value;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(long value) {
        this.startTime = value;
    }

    /**
     * Takes the index of a count cell and turns every unknown (111) cell in that row or column
     * into water through setCellState, so marks and locked cells stay. For the bottom count row it
     * steps back by stride: on a 5x5 board idx 32 visits 26, 20, 14, 8 and 2, which is column 2
     * from bottom to top. For the right count column it steps back by one: idx 17 visits 17 down
     * to 12, where 17 is the count cell itself and holds its count. The corner idx matches both
     * tests but reaches only count cells.
     */
    public final void markEdgeWater(int idx) {

        int index;

        if (idx / this.stride == this.boardSize) {
            for (index = this.stride; index < this.stride * this.stride; index = index + (1 + this.boardSize)) {
                if (this.cellStates[idx - (index)] == 111) {
                    this.setCellState(100, idx - (index));
                }
            }
        }

        if (idx % this.stride == this.boardSize) {
            for (index = 0; index < this.stride; index++) {
                if (this.cellStates[idx - (index)] == 111) {
                    this.setCellState(100, idx - (index));
                }
            }
        }


    }

    /**
     * Goes back over the same cells as markEdgeWater: each water cell (100) returns to unknown
     * through setCellState(-1), while given water 1000, ship marks and shapes stay.
     */
    public final void unmarkEdgeWater(int idx) {

        int index;

        if (idx / this.stride == this.boardSize) {
            for (index = this.stride; index < this.stride * this.stride; index = index + (1 + this.boardSize)) {
                if (this.cellStates[idx - (index)] == 100) {
                    this.setCellState(-1, idx - (index));
                }
            }
        }

        if (idx % this.stride == this.boardSize) {
            for (index = 0; index < this.stride; index++) {
                if (this.cellStates[idx - (index)] == 100) {
                    this.setCellState(-1, idx - (index));
                }
            }
        }
    }

    /**
     * Returns a shape code for a play cell from its four orthogonal neighbours in layout, never
     * from the cell itself. In the interior, 6 means no neighbour is a ship, 2 only the right one,
     * 3 only the left, 4 only the one below, 5 only the one above, 7 left and right, and 1 above
     * and below. Corner and edge cells use the same codes over the neighbours they have, and some
     * branches check fewer of them. Any other combination, or a cell outside the play area, gives
     * 404. Example on a 5x5 board: idx 7 (row 1, col 1) whose only ship neighbour is (1,2) gives
     * 2.
     */
    private int computeHint(int idx) {

        if (isPlayCell(idx)) {


            if (idx % stride > 0 && idx / stride > 0 && idx % stride < this.boardSize - 1 && idx / stride < this.boardSize - 1) {
                if (this.layout[idx / stride][idx % stride - 1] == 0 && this.layout[idx / stride - 1][idx % stride] == 0 && this.layout[idx / stride][idx % stride + 1] == 0 && this.layout[idx / stride + 1][idx % stride] == 0) {
                    return 6;
                } else if (this.layout[idx / stride][idx % stride - 1] == 0 && this.layout[idx / stride - 1][idx % stride] == 0 && this.layout[idx / stride][idx % stride + 1] == 1 && this.layout[idx / stride + 1][idx % stride] == 0) {
                    return 2;
                } else if (this.layout[idx / stride][idx % stride - 1] == 1 && this.layout[idx / stride - 1][idx % stride] == 0 && this.layout[idx / stride][idx % stride + 1] == 0 && this.layout[idx / stride + 1][idx % stride] == 0) {
                    return 3;
                } else if (this.layout[idx / stride][idx % stride - 1] == 0 && this.layout[idx / stride - 1][idx % stride] == 0 && this.layout[idx / stride][idx % stride + 1] == 0 && this.layout[idx / stride + 1][idx % stride] == 1) {
                    return 4;
                } else if (this.layout[idx / stride][idx % stride - 1] == 0 && this.layout[idx / stride - 1][idx % stride] == 1 && this.layout[idx / stride][idx % stride + 1] == 0 && this.layout[idx / stride + 1][idx % stride] == 0) {
                    return 5;
                } else if (this.layout[idx / stride][idx % stride - 1] == 1 && this.layout[idx / stride - 1][idx % stride] == 0 && this.layout[idx / stride][idx % stride + 1] == 1 && this.layout[idx / stride + 1][idx % stride] == 0) {
                    return 7;
                } else if (this.layout[idx / stride][idx % stride - 1] == 0 && this.layout[idx / stride - 1][idx % stride] == 1 && this.layout[idx / stride][idx % stride + 1] == 0 && this.layout[idx / stride + 1][idx % stride] == 1) {
                    return 1;
                }
            }


            // Corners come first: top-left, then bottom-left, bottom-right and top-right, each
            // reading its two neighbours.
            if (idx % stride == 0 && idx / stride == 0) {
                if (this.layout[idx / stride][idx % stride + 1] == 0 && this.layout[idx / stride + 1][idx % stride] == 0) {
                    return 6;
                } else if (this.layout[idx / stride][idx % stride + 1] == 1) {
                    return 2;
                } else if (this.layout[idx / stride + 1][idx % stride] == 1) {
                    return 4;
                }
            }

            if (idx % stride == 0 && idx / stride == this.boardSize - 1) {
                if (this.layout[idx / stride - 1][idx % stride] == 0 && this.layout[idx / stride][idx % stride + 1] == 0) {
                    return 6;
                } else if (this.layout[idx / stride][idx % stride + 1] == 1) {
                    return 2;
                } else if (this.layout[idx / stride - 1][idx % stride] == 1) {
                    return 5;
                }
            }

            if (idx % stride == this.boardSize - 1 && idx / stride == this.boardSize - 1) {
                if (this.layout[idx / stride][idx % stride - 1] == 0 && this.layout[idx / stride - 1][idx % stride] == 0) {
                    return 6;
                } else if (this.layout[idx / stride][idx % stride - 1] == 1) {
                    return 3;
                } else if (this.layout[idx / stride - 1][idx % stride] == 1) {
                    return 5;
                }
            }

            if (idx / stride == 0 && idx % stride == this.boardSize - 1) {
                if (this.layout[idx / stride][idx % stride - 1] == 0 && this.layout[idx / stride + 1][idx % stride] == 0) {
                    return 6;
                } else if (this.layout[idx / stride][idx % stride - 1] == 1) {
                    return 3;
                } else if (this.layout[idx / stride + 1][idx % stride] == 1) {
                    return 4;
                }
            }


            // Edges without their corners follow: left, bottom, right and top, each reading its
            // three neighbours.
            if (idx % stride == 0  && idx / stride > 0 && idx / stride < this.boardSize - 1) {
                if (this.layout[idx / stride - 1][idx % stride] == 0 && this.layout[idx / stride][idx % stride + 1] == 0 && this.layout[idx / stride + 1][idx % stride] == 0) {
                    return 6;
                } else if (this.layout[idx / stride][idx % stride + 1] == 1) {
                    return 2;
                } else if (this.layout[idx / stride - 1][idx % stride] == 0 && this.layout[idx / stride + 1][idx % stride] == 1) {
                    return 4;
                } else if (this.layout[idx / stride - 1][idx % stride] == 1 && this.layout[idx / stride + 1][idx % stride] == 0) {
                    return 5;
                } else if (this.layout[idx / stride - 1][idx % stride] == 1 && this.layout[idx / stride + 1][idx % stride] == 1) {
                    return 1;
                }
            }

            if (idx % stride > 0 && idx % stride < this.boardSize - 1 && idx / stride == this.boardSize - 1) {
                if (this.layout[idx / stride][idx % stride - 1] == 0 && this.layout[idx / stride][idx % stride + 1] == 0 && this.layout[idx / stride - 1][idx % stride] == 0) {
                    return 6;
                } else if (this.layout[idx / stride][idx % stride - 1] == 0 && this.layout[idx / stride - 1][idx % stride] == 0 && this.layout[idx / stride][idx % stride + 1] == 1) {
                    return 2;
                } else if (this.layout[idx / stride][idx % stride - 1] == 1 && this.layout[idx / stride - 1][idx % stride] == 0 && this.layout[idx / stride][idx % stride + 1] == 0) {
                    return 3;
                } else if (this.layout[idx / stride][idx % stride - 1] == 0 && this.layout[idx / stride - 1][idx % stride] == 1 && this.layout[idx / stride][idx % stride + 1] == 0) {
                    return 5;
                } else if (this.layout[idx / stride][idx % stride - 1] == 1 && this.layout[idx / stride - 1][idx % stride] == 0 && this.layout[idx / stride][idx % stride + 1] == 1) {
                    return 7;
                }
            }

            if (idx / stride > 0 && idx % stride == this.boardSize - 1 && idx / stride < this.boardSize - 1) {
                if (this.layout[idx / stride][idx % stride - 1] == 0 && this.layout[idx / stride - 1][idx % stride] == 0 && this.layout[idx / stride + 1][idx % stride] == 0) {
                    return 6;
                } else if (this.layout[idx / stride][idx % stride - 1] == 1 && this.layout[idx / stride - 1][idx % stride] == 0 && this.layout[idx / stride + 1][idx % stride] == 0) {
                    return 3;
                } else if (this.layout[idx / stride][idx % stride - 1] == 0 && this.layout[idx / stride - 1][idx % stride] == 0 && this.layout[idx / stride + 1][idx % stride] == 1) {
                    return 4;
                } else if (this.layout[idx / stride][idx % stride - 1] == 0 && this.layout[idx / stride - 1][idx % stride] == 1 && this.layout[idx / stride + 1][idx % stride] == 0) {
                    return 5;
                } else if (this.layout[idx / stride][idx % stride - 1] == 0 && this.layout[idx / stride - 1][idx % stride] == 1 && this.layout[idx / stride + 1][idx % stride] == 1) {
                    return 1;
                }
            }

            if (idx % stride > 0 && idx / stride == 0 && idx % stride < this.boardSize - 1) {
                if (this.layout[idx / stride][idx % stride - 1] == 0 && this.layout[idx / stride][idx % stride + 1] == 0 && this.layout[idx / stride + 1][idx % stride] == 0) {
                    return 6;
                } else if (this.layout[idx / stride][idx % stride - 1] == 0 && this.layout[idx / stride][idx % stride + 1] == 1 && this.layout[idx / stride + 1][idx % stride] == 0) {
                    return 2;
                } else if (this.layout[idx / stride][idx % stride - 1] == 1 && this.layout[idx / stride][idx % stride + 1] == 0 && this.layout[idx / stride + 1][idx % stride] == 0) {
                    return 3;
                } else if (this.layout[idx / stride][idx % stride - 1] == 0 && this.layout[idx / stride][idx % stride + 1] == 0 && this.layout[idx / stride + 1][idx % stride] == 1) {
                    return 4;
                } else if (this.layout[idx / stride][idx % stride - 1] == 1 && this.layout[idx / stride][idx % stride + 1] == 1 && this.layout[idx / stride + 1][idx % stride] == 0) {
                    return 7;
                }
            }
        }

        return 404;
    }


    /**
     * stride * stride, count cells included.
     */
    public final int getCellCount() {
        return this.cellStates.length;
    }

    /**
     * Player and given states (111, 101, 100, 404, 405, 1000) are shown as stored; any other
     * state, such as a revealed shape, is recomputed by computeHint from the layout.
     */
    public final int getDisplayValue(int idx) {

        if (cellStates[idx] == 111 || cellStates[idx] == 101 || cellStates[idx] == 100 || cellStates[idx] == 404 || cellStates[idx] == 405 ||  cellStates[idx] == 1000) {
            return cellStates[idx];

        } else {
            return computeHint(idx);

        }


    }


    public final int getRawCellState(int idx) {
        return this.cellStates[idx];
    }

    public final int getDifficulty() {
        return this.difficulty;
    }

    public final void setDifficulty(int value) {
        this.difficulty = value;
    }

    public final int getLevelSize() {
        return boardSize;
    }

    /**
     * Does not update stride; isPlayCell and every index calculation assume stride equals
     * boardSize + 1 and arrays of stride * stride cells.
     */
    public final void setBoardSize(int value) {
        boardSize = value;
    }

    public final int getStride() {
        return stride;
    }

    /**
     * Must stay equal to boardSize + 1 and match the length of the flat arrays.
     */
    public final void setStride(int value) {
        stride = value;
    }

    public final int getBoatCount() {
        return boatCount;
    }

    public final void setBoatCount(int value) {
        boatCount = value;
    }

    public final int getMarkedCount() {
        return markedCount;
    }

    /**
     * Both help methods compare this value against boatCount - 1, so a value out of step with
     * cellStates changes how many helps are still available.
     */
    public final void setMarkedCount(int value) {
        markedCount = value;
    }

    public final int[] getShipCounts() {
        return shipCounts;
    }

    public final void setShipCounts(int[] value) {
        shipCounts = value;
    }

    public final int[] getCellStates() {
        return cellStates;
    }

    /**
     * The array is stored as given, so the caller's array becomes the board's state.
     */
    public final void setCellStates(int[] value) {
        cellStates = value;
    }

    public final int[] getCellValues() {
        return cellValues;
    }

    public final void setCellValues(int[] value) {
        cellValues = value;
    }
}
