package org.mimetro.games.minesweeper;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

/**
 * One square of a playing field. Every change of its state is fired to its listeners.
 */
public class Square {

	public enum State {
		covered, flagged, question, scared, threatened, uncovered, coveredEnd, coveredFlagEnd, uncoveredEnd
	}

	public interface SquareListener extends EventListener {
		public void squarePropertyChanged(SquareEvent event);
	}

	public static class SquareEvent extends EventObject {
		public SquareEvent(Square aSquare) {
			super(aSquare);
		}
	}

	private final PlayingField mPlayingField;
	private final int mRow;
	private final int mColumn;
	private boolean mMine;
	private State mState = State.covered;
	private final List<SquareListener> mListeners = new ArrayList<SquareListener>();

	Square(PlayingField aPlayingField, int aRow, int aColumn) {
		mPlayingField = aPlayingField;
		mRow = aRow;
		mColumn = aColumn;
	}

	public PlayingField getPlayingField() {
		return mPlayingField;
	}

	public int getRow() {
		return mRow;
	}

	public int getColumn() {
		return mColumn;
	}

	public State getState() {
		return mState;
	}

	public boolean hasMine() {
		return mMine;
	}

	void setMine() {
		mMine = true;
	}

	public void addSquareListener(SquareListener aListener) {
		mListeners.add(aListener);
	}

	/**
	 * @return the number of mines among the up to eight neighbours.
	 */
	public int getNumber() {
		int number = 0;
		for (Square neighbor : getNeighbors()) {
			if (neighbor.hasMine()) {
				number++;
			}
		}
		return number;
	}

	/**
	 * Uncovers a covered square; flagged and question squares are protected. A square without mines
	 * around it uncovers its covered neighbours in turn.
	 */
	public void uncover() {
		if (mState != State.covered) {
			return;
		}
		setState(State.uncovered);
		mPlayingField.squareUncovered(this);
		if (!mMine && getNumber() == 0) {
			uncoverNeighbors();
		}
	}

	/**
	 * Cycles covered, flagged, question and back to covered.
	 */
	public void mark() {
		if (mState == State.covered) {
			setState(State.flagged);
		} else if (mState == State.flagged) {
			setState(State.question);
		} else if (mState == State.question) {
			setState(State.covered);
		}
	}

	public void uncoverNeighbors() {
		if (mState != State.uncovered) {
			return;
		}
		for (Square neighbor : getNeighbors()) {
			neighbor.uncover();
		}
	}

	/**
	 * Previews uncoverNeighbors: an uncovered square becomes threatened and its covered neighbours
	 * scared.
	 */
	public void threaten() {
		if (mState != State.uncovered) {
			return;
		}
		setState(State.threatened);
		changeNeighbors(State.covered, State.scared);
	}

	/**
	 * Undoes threaten.
	 */
	public void unthreaten() {
		if (mState != State.threatened) {
			return;
		}
		setState(State.uncovered);
		changeNeighbors(State.scared, State.covered);
	}

	/**
	 * Takes the state shown at the end of the game.
	 */
	void end() {
		if (mState == State.covered || mState == State.question) {
			setState(State.coveredEnd);
		} else if (mState == State.flagged) {
			setState(State.coveredFlagEnd);
		} else if (mState == State.uncovered) {
			setState(State.uncoveredEnd);
		}
	}

	private List<Square> getNeighbors() {
		List<Square> neighbors = new ArrayList<Square>();
		for (int row = mRow - 1; row <= mRow + 1; row++) {
			for (int column = mColumn - 1; column <= mColumn + 1; column++) {
				Square neighbor = mPlayingField.getSquare(row, column);
				if (neighbor != null && neighbor != this) {
					neighbors.add(neighbor);
				}
			}
		}
		return neighbors;
	}

	private void changeNeighbors(State aFrom, State aTo) {
		for (Square neighbor : getNeighbors()) {
			if (neighbor.mState == aFrom) {
				neighbor.setState(aTo);
			}
		}
	}

	private void setState(State aState) {
		mState = aState;
		SquareEvent event = new SquareEvent(this);
		for (SquareListener listener : mListeners) {
			listener.squarePropertyChanged(event);
		}
	}
}
