/*
 * Checks the game rules as the Swing model and renderer show them, on the seed-1 field. Each test
 * acts on squares fetched through the model and reads either square states or the renderer after
 * configuring it for one cell. A listener records every cell change, so a test can assert that an
 * action fired nothing.
 */
package org.mimetro.games.minesweeper.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.BorderFactory;

import org.junit.Before;
import org.junit.Test;
import org.mimetro.games.minesweeper.PlayingField;
import org.mimetro.games.minesweeper.Square;
import org.mimetro.games.minesweeper.Square.State;
import org.mimetro.graphics.zing.Grid;

/**
 * The rules through a seeded field as the program joins it. Seed 1 lays out (* is a mine):
 * 
 * <pre>
 * 001*1
 * 00222
 * 001*1
 * 00122
 * 0001*
 * </pre>
 */
public class PlayingFieldModelTest {

	private PlayingField field;
	private PlayingFieldModel model;
	private SquareRenderer renderer;
	private Grid grid;
	/**
	 * Each entry is "row,column" for one cell change, in firing order.
	 */
	private final List<String> changedCells = new ArrayList<String>();

	@Before
	public void setUp() {
		field = new PlayingField(5, 5, 3, new Random(1));
		model = new PlayingFieldModel(field);
		renderer = new SquareRenderer(model);
		grid = new Grid(model, renderer);
		model.addGridModelListener(new Grid.GridModelListener() {
			public void gridModelCellChanged(int aRow, int aColumn) {
				changedCells.add(aRow + "," + aColumn);
			}

			public void gridModelConfigurationChanged() {
			}
		});
	}

	private Square square(int aRow, int aColumn) {
		return (Square) model.getValueAt(aRow, aColumn);
	}

	/**
	 * getGridCellRenderer configures the renderer for that cell and returns it, so the text read
	 * is the text for this cell.
	 */
	private String text(int aRow, int aColumn) {
		return ((SquareRenderer) renderer.getGridCellRenderer(aRow, aColumn)).getText();
	}

	@Test
	public void uncoverShowsTheNumberAndAZeroOpensItsRegion() {
		// (0,4) touches only the mine at (0,3), so its number is 1 and nothing else opens.
		square(0, 4).uncover();
		assertEquals("1", text(0, 4));
		assertEquals(State.covered, square(1, 4).getState());

		// (0,0) has no mines around it, so uncovering spreads through the zeros in columns 0 and 1
		// and along row 4. It stops at numbered squares such as (1,2) and (4,3), and (1,3) borders
		// no zero, so it stays covered.
		square(0, 0).uncover();
		assertEquals(" ", text(0, 0));
		assertEquals("2", text(1, 2));
		assertEquals("1", text(4, 3));
		assertEquals(State.covered, square(1, 3).getState());
		assertFalse(field.isOver());
	}

	@Test
	public void markCyclesFlagQuestionAndCovered() {
		square(1, 1).mark();
		assertEquals("F", text(1, 1));
		square(1, 1).mark();
		assertEquals("?", text(1, 1));
		square(1, 1).mark();
		assertEquals(State.covered, square(1, 1).getState());
		assertEquals("", text(1, 1));
	}

	@Test
	public void uncoverNeighborsUncoversTheCoveredOnesAndSparesAFlag() {
		// With the mine at (0,3) flagged, uncoverNeighbors on (0,4) opens only (1,3) and (1,4),
		// both safe, so the game goes on.
		square(0, 4).uncover();
		square(0, 3).mark();
		square(0, 4).uncoverNeighbors();
		assertEquals("2", text(1, 3));
		assertEquals("2", text(1, 4));
		assertEquals(State.flagged, square(0, 3).getState());
		assertFalse(field.isOver());
	}

	@Test
	public void chordPreviewScaresCoveredNeighborsAndIsUndone() {
		square(0, 4).uncover();
		square(0, 3).mark();
		// Threaten scares the covered neighbours (1,3) and (1,4) but leaves the flag at (0,3)
		// alone; a scared cell is drawn with a lowered bevel border.
		square(0, 4).threaten();
		assertEquals(State.threatened, square(0, 4).getState());
		assertEquals(State.scared, square(1, 3).getState());
		renderer.getGridCellRenderer(1, 4);
		assertSame(BorderFactory.createLoweredBevelBorder(), renderer.getBorder());
		assertEquals(State.flagged, square(0, 3).getState());

		square(0, 4).unthreaten();
		assertEquals(State.uncovered, square(0, 4).getState());
		assertEquals(State.covered, square(1, 3).getState());
		assertEquals(State.covered, square(1, 4).getState());
	}

	@Test
	public void uncoveringAMineLosesAndShowsTheEnd() {
		// This sets up the three end cases: a flag on the mine at (0,3), a flag on the safe square
		// (1,3), and a question mark on (0,4) after two marks.
		square(0, 3).mark();
		square(1, 3).mark();
		square(0, 4).mark();
		square(0, 4).mark();
		square(2, 3).uncover();

		assertTrue(field.isOver());
		assertEquals(State.uncoveredEnd, square(2, 3).getState());
		// The mine that was uncovered is drawn opaque on red and shows "O", unlike the
		// still-covered mine at (4,4).
		renderer.getGridCellRenderer(2, 3);
		assertTrue(renderer.isOpaque());
		assertEquals(Color.red, renderer.getBackground());
		assertEquals("O", text(2, 3));
		assertEquals(State.coveredEnd, square(4, 4).getState());
		assertEquals("O", text(4, 4));
		assertFalse(renderer.isOpaque());
		assertEquals(State.coveredFlagEnd, square(0, 3).getState());
		assertEquals("F", text(0, 3));
		// "F" appears where a flag was on a mine and "X" where it was not; a question on a safe
		// square ends as plain coveredEnd with empty text.
		assertEquals("X", text(1, 3));
		assertEquals(State.coveredEnd, square(0, 4).getState());
		assertEquals("", text(0, 4));
	}

	@Test
	public void uncoveringEverySafeSquareWins() {
		// There are 25 - 3 = 22 safe squares. The cascade from (0,0) opens 17: eleven zeros plus
		// (0,2), (1,2), (2,2), (3,2), (3,3) and (4,3). The next four bring the count to 21, and
		// (3,4) makes 22, which wins.
		square(0, 0).uncover();
		square(0, 4).uncover();
		square(1, 3).uncover();
		square(1, 4).uncover();
		square(2, 4).uncover();
		assertFalse(field.isOver());
		square(3, 4).uncover();

		assertTrue(field.isOver());
		assertEquals(State.uncoveredEnd, square(3, 4).getState());
		assertEquals(State.coveredEnd, square(2, 3).getState());
		assertEquals("O", text(2, 3));
		assertFalse(renderer.isOpaque());
	}

	@Test
	public void aSquaresChangeReachesTheGridListenerAsItsOwnCell() {
		// A single mark fires exactly one change, reported for the square's own cell.
		square(1, 3).mark();
		assertEquals(List.of("1,3"), changedCells);
	}

	@Test
	public void flagsQuestionsAndOtherStatesAreProtected() {
		// A flag, then a question mark, each block uncover.
		square(0, 0).mark();
		square(0, 0).uncover();
		assertEquals(State.flagged, square(0, 0).getState());
		square(0, 0).mark();
		square(0, 0).uncover();
		assertEquals(State.question, square(0, 0).getState());

		square(0, 4).uncover();
		changedCells.clear();
		// Each call's state guard rejects it: (0,4) is already uncovered and not threatened, and
		// (1,4) is still covered. So not one listener fires.
		square(0, 4).uncover();
		square(0, 4).mark();
		square(0, 4).unthreaten();
		square(1, 4).uncoverNeighbors();
		square(1, 4).threaten();
		assertEquals(List.of(), changedCells);
	}

	@Test
	public void aMouseLocationPastTheEdgeHasNoSquare() {
		// The cell lookup gives null for a point beyond the grid; Minesweeper's listener relies on
		// this null to ignore the event.
		MouseEvent pastEdge = new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, 0, 0, 130, 10, 1, false);
		assertNull(grid.getCellValueAtMouseLocation(pastEdge));
	}

	@Test
	public void nothingChangesAfterTheEnd() {
		// (4,4) is a mine, so every square moves to an end state. No method accepts that state, so
		// the sweep over the field fires no change.
		square(4, 4).uncover();
		changedCells.clear();
		for (int row = 0; row < 5; row++) {
			for (int column = 0; column < 5; column++) {
				square(row, column).uncover();
				square(row, column).mark();
				square(row, column).uncoverNeighbors();
				square(row, column).threaten();
			}
		}
		assertEquals(List.of(), changedCells);
	}
}
