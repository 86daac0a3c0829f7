package com.sydavio.battleships.board;

public final class BoardSize {

    private int rows;
    private int cols;

    /**
     * No checks are made, so a zero or negative size is stored as given.
     */
    public BoardSize(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
    }

    public final int getSize() {
        return this.rows;
    }

    public final int getDifficulty() {
        return this.cols;
    }
}
