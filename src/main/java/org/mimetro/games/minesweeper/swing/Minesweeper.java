package org.mimetro.games.minesweeper.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.mimetro.games.minesweeper.PlayingField;
import org.mimetro.games.minesweeper.Square;
import org.mimetro.graphics.zing.Grid;

/**
 * Opens a window with a 9 x 9 field and 10 mines.
 */
public class Minesweeper {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame("Minesweeper");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.add(createGrid(new PlayingField(9, 9, 10, new Random())));
				frame.pack();
				frame.setVisible(true);
			}
		});
	}

	/**
	 * @return a grid over the field that plays it with the mouse.
	 */
	static Grid createGrid(PlayingField aPlayingField) {
		PlayingFieldModel model = new PlayingFieldModel(aPlayingField);
		final SquareRenderer renderer = new SquareRenderer(model);
		final Grid grid = new Grid(model, renderer);

		grid.addMouseListener(new MouseAdapter() {

			/** The square under the mouse, or null past the edge or once the game is over. */
			private Square getSquare(MouseEvent aEvent) {
				Square square = (Square) grid.getCellValueAtMouseLocation(aEvent);
				return square == null || square.getPlayingField().isOver() ? null : square;
			}

			@Override
			public void mousePressed(MouseEvent aEvent) {
				Square square = getSquare(aEvent);
				if (square == null) {
					return;
				}
				// A second button pressed before the first is released ends the first's preview.
				if (renderer.getSelectedSquare() != null) {
					renderer.getSelectedSquare().unthreaten();
				}
				renderer.setSelectedSquare(square);
				if (SwingUtilities.isRightMouseButton(aEvent)) {
					square.threaten();
				}
				grid.repaint();
			}

			@Override
			public void mouseReleased(MouseEvent aEvent) {
				Square square = renderer.getSelectedSquare();
				if (square == null) {
					return;
				}
				renderer.setSelectedSquare(null);
				square.unthreaten();
				grid.repaint();
			}

			@Override
			public void mouseClicked(MouseEvent aEvent) {
				Square square = getSquare(aEvent);
				if (square == null) {
					return;
				}
				if (SwingUtilities.isRightMouseButton(aEvent)) {
					if (square.getState() == Square.State.uncovered) {
						square.uncoverNeighbors();
					} else {
						square.mark();
					}
				} else if (SwingUtilities.isLeftMouseButton(aEvent)) {
					square.uncover();
				}
			}
		});
		return grid;
	}
}
