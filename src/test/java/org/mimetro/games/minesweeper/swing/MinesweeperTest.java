/*
 * Drives the grid from createGrid with synthetic mouse events. Clicks should mark and uncover
 * squares, a right-button press should preview until its release, and input after the game ends
 * should change nothing.
 */
package org.mimetro.games.minesweeper.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Random;

import org.junit.Test;
import org.mimetro.games.minesweeper.PlayingField;
import org.mimetro.games.minesweeper.Square.State;
import org.mimetro.graphics.zing.Grid;

/**
 * Mouse events on the grid that main makes, over the seeded field of PlayingFieldModelTest.
 */
public class MinesweeperTest {

	private final PlayingField field = new PlayingField(5, 5, 3, new Random(1));
	private final Grid grid = Minesweeper.createGrid(field);

	private void mouse(int aId, int aButton, int aRow, int aColumn) {
		// The button's down mask is set so the listener's left and right button tests agree with
		// the button; x comes from the column and y from the row, in MouseEvent's argument order.
		int modifiers = aButton == MouseEvent.BUTTON3 ? MouseEvent.BUTTON3_DOWN_MASK
				: MouseEvent.BUTTON1_DOWN_MASK;
		grid.dispatchEvent(new MouseEvent(grid, aId, 0, modifiers, aColumn * 25 + 5, aRow * 25 + 5, 1,
				false, aButton));
	}

	@Test
	public void clicksMarkAndUncoverUntilTheGameIsOver() {
		mouse(MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3, 1, 3);
		assertEquals(State.flagged, field.getSquare(1, 3).getState());
		mouse(MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, 0, 4);
		assertEquals(State.uncovered, field.getSquare(0, 4).getState());

		// A right press on uncovered (0,4) threatens it: covered (0,3) becomes scared, while
		// flagged (1,3) stays flagged.
		mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 0, 4);
		assertEquals(State.scared, field.getSquare(0, 3).getState());
		// The second press unthreatens (0,4) and selects (1,4). Its release clears the selection,
		// so the right-button release finds none and returns, leaving (0,3) covered.
		mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 1, 4);
		mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 1, 4);
		mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3, 0, 4);
		assertEquals(State.covered, field.getSquare(0, 3).getState());

		// (2,3) holds a mine, so this ends the game; later clicks get no square, and (0,0) keeps
		// its end state.
		mouse(MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, 2, 3);
		assertTrue(field.isOver());
		mouse(MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, 0, 0);
		mouse(MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3, 0, 0);
		assertEquals(State.coveredEnd, field.getSquare(0, 0).getState());
	}
}
