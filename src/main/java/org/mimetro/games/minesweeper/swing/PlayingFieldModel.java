/*
 * Adapts a PlayingField to the Grid model: sizes and cell values are read straight from the field,
 * and the model listens to every square so that each square state change reaches the grid
 * listeners as a change of that square's row and column.
 */
package org.mimetro.games.minesweeper.swing;

import java.util.ArrayList;
import java.util.List;

import org.mimetro.games.minesweeper.PlayingField;
import org.mimetro.games.minesweeper.Square;
import org.mimetro.graphics.zing.Grid;

/**
 * The grid model over a playing field: a Square at every cell, and each change of a square handed
 * on as a change of its own cell.
 */
public class PlayingFieldModel implements Grid.GridModel, Square.SquareListener {

	private final PlayingField mPlayingField;
	private final List<Grid.GridModelListener> mListeners = new ArrayList<Grid.GridModelListener>();

	/**
	 * Every square is registered here, at construction; a square fires only to listeners it
	 * already holds, so earlier changes would not reach the grid.
	 */
	public PlayingFieldModel(PlayingField aPlayingField) {
		mPlayingField = aPlayingField;
		for (int row = 0; row < aPlayingField.getRowCount(); row++) {
			for (int column = 0; column < aPlayingField.getColumnCount(); column++) {
				aPlayingField.getSquare(row, column).addSquareListener(this);
			}
		}
	}

	public int getRowCount() {
		return mPlayingField.getRowCount();
	}

	public int getColumnCount() {
		return mPlayingField.getColumnCount();
	}

	/**
	 * A cell outside the field gives null, because getSquare checks the bounds.
	 */
	public Object getValueAt(int aRow, int aColumn) {
		return mPlayingField.getSquare(aRow, aColumn);
	}

	public void addGridModelListener(Grid.GridModelListener aListener) {
		mListeners.add(aListener);
	}

	public void removeGridModelListener(Grid.GridModelListener aListener) {
		mListeners.remove(aListener);
	}

	public void squarePropertyChanged(Square.SquareEvent aEvent) {
		Square square = (Square) aEvent.getSource();
		for (Grid.GridModelListener listener : mListeners) {
			listener.gridModelCellChanged(square.getRow(), square.getColumn());
		}
	}
}
