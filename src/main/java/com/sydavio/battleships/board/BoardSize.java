/*
 * Pairs a board size with a difficulty value, both set once in the constructor and only read back
 * through getters.
 */
package com.sydavio.battleships.board;

public final class BoardSize {

    private int size;
    private int difficulty;

    public BoardSize(int size, int difficulty) {
        this.size = size;
        this.difficulty = difficulty;
    }

    public final int getSize() {
        return this.size;
    }

    public final int getDifficulty() {
        return this.difficulty;
    }
}
