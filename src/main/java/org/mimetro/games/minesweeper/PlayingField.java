package org.mimetro.games.minesweeper;

import java.util.Random;

/**
 * Rows x columns squares with a number of mines on distinct squares at random. The game ends when
 * a mine is uncovered, or when every square without a mine is.
 */
public class PlayingField {

	private final int mRowCount;
	private final int mColumnCount;
	private final Square[][] mSquares;
	private final int mMineCount;
	private int mUncoveredCount;
	private boolean mOver;

	public PlayingField(int aRowCount, int aColumnCount, int aMineCount, Random aRandom) {
		mRowCount = aRowCount;
		mColumnCount = aColumnCount;
		mSquares = new Square[aRowCount][aColumnCount];
		mMineCount = aMineCount;
		for (int row = 0; row < aRowCount; row++) {
			for (int column = 0; column < aColumnCount; column++) {
				mSquares[row][column] = new Square(this, row, column);
			}
		}
		for (int placed = 0; placed < aMineCount;) {
			Square square = mSquares[aRandom.nextInt(aRowCount)][aRandom.nextInt(aColumnCount)];
			if (!square.hasMine()) {
				square.setMine();
				placed++;
			}
		}
	}

	public int getRowCount() {
		return mRowCount;
	}

	public int getColumnCount() {
		return mColumnCount;
	}

	/**
	 * @return the square at (row, column), or null outside the field.
	 */
	public Square getSquare(int aRow, int aColumn) {
		if (aRow < 0 || aRow >= mRowCount || aColumn < 0 || aColumn >= mColumnCount) {
			return null;
		}
		return mSquares[aRow][aColumn];
	}

	public boolean isOver() {
		return mOver;
	}

	void squareUncovered(Square aSquare) {
		mUncoveredCount++;
		if (aSquare.hasMine() || mUncoveredCount == mRowCount * mColumnCount - mMineCount) {
			mOver = true;
			for (Square[] row : mSquares) {
				for (Square square : row) {
					square.end();
				}
			}
		}
	}
}
