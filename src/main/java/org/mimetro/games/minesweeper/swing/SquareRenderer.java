package org.mimetro.games.minesweeper.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.mimetro.games.minesweeper.Square;
import org.mimetro.graphics.zing.Grid;

/**
 * Provide an implementation of the renderer interface for use with a grid.
 */
public class SquareRenderer extends JLabel implements Grid.GridCellRenderer {

	/**
	 * The cell being painted; overwritten on every call to getGridCellRenderer.
	 */
	private Square square;

	private Square mSelectedSquare;
	
	private PlayingFieldModel pfm;

	/** Border for covered but not scared or temporarily selected. */
	private static final Border raisedBorder = BorderFactory
			.createRaisedBevelBorder();

	/**
	 * Border for covered and scared; also used for temporarily selected but
	 * covered (pressed by mouse).
	 */
	private static final Border loweredBorder = BorderFactory
			.createLoweredBevelBorder();

	/** Border for non-covered state. */
	private static final Border lineBorder = BorderFactory.createLineBorder(
			Color.gray, 1);
	
	/* Grab the background before modifying for mines */
	private final Color background;
	
	private final Dimension mPrefSize = new Dimension(25, 25);
	
	/**
	 * A single label is reused for every cell, so each call must set the border, text, opacity and
	 * background afresh.
	 */
	public SquareRenderer(PlayingFieldModel aPlayingFieldModel) {
		super();
		this.setHorizontalAlignment(SwingConstants.CENTER);
		// Captured before any cell turns it red, so later calls can restore it.
		this.background = this.getBackground();
		pfm = aPlayingFieldModel;
	}

	/**
	 * @see java.awt.Component#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		return mPrefSize;
	}

	/**
	 * Get a rendered cell.
	 * 
	 * @param aRow
	 *            row position of the cell.
	 * @param aColumn
	 *            column position of the cell.
	 * @return Component to render the cell. Casts grid model value to a
	 *         Square.
	 */
	public Component getGridCellRenderer(int aRow, int aColumn) {

		// The model must hold a Square at every position; any other value fails this cast.
		this.square = (Square) this.pfm.getValueAt(aRow, aColumn);

		Square.State state = this.square.getState();

		// Remove any opacity and red background
		this.setBackground(this.background);
		// Reset first because the previous cell may have been a red, opaque mine.
		this.setOpaque(false);

		if (state == Square.State.covered) { // covered
			// Compared by identity, so only the exact Square instance passed to setSelectedSquare
			// looks pressed.
			this
					.setBorder(this.square == mSelectedSquare ? loweredBorder
							: raisedBorder);
			this.setText("");
		}
		
		else if (state == Square.State.coveredEnd) { // covered at game end
			this.setBorder(raisedBorder);
			this.setText(square.hasMine() ? "O" : "");
		}
		
		else if (state == Square.State.coveredFlagEnd) { // flagged at game end
			this.setBorder(raisedBorder);
			// At game end a flag on a mine shows "F" and a flag without one shows "X".
			this.setText(square.hasMine() ? "F" : "X");
		}
		
		else if (state == Square.State.flagged) { // flagged
			this.setBorder(raisedBorder);
			this.setText("F");
		}
		
		else if (state == Square.State.question) {
			this.setBorder(raisedBorder);
			this.setText("?");
		}
		
		else if (state == Square.State.scared) { // covered and scared
													// (temporarily)
			this.setBorder(loweredBorder);
			this.setText("");
		}
		
		else if ((state == Square.State.threatened) 
				|| (state == Square.State.uncovered)
				|| (state == Square.State.uncoveredEnd)) { // threatened or
														   // uncovered

			this.setBorder(lineBorder);

			if (square.hasMine()) {
				// A label only fills its background when it is opaque.
				this.setOpaque(true);
				this.setBackground(Color.red);
				this.setText("O");
			}
			// otherwise number of mines in surrounding cells
			else {
				int number = square.getNumber();
				if (number == 0) {
					// A blank string, unlike the covered cells' empty text.
					this.setText(" ");
				} else {
					this.setText(Integer.toString(number));
				}
			}
		}
		return this;
	}

	void setSelectedSquare(Square aSquare) {
		this.mSelectedSquare = aSquare;
	}

	Square getSelectedSquare() {
		return this.mSelectedSquare;
	}
}
