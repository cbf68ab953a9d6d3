/*
 * Draws a two-dimensional grid by asking one renderer for a component configured for each cell and
 * painting it into that cell's rectangle. Every cell takes the size of the renderer's preferred
 * size for cell (0,0). The model reports changes through a listener registered in the constructor,
 * which triggers a repaint of one cell or of the whole grid.
 */
package org.mimetro.graphics.zing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class Grid extends JComponent {

	private GridModel mGridModel;
	private GridCellRenderer mGridCellRenderer;

	public Grid(GridModel aGridModel, GridCellRenderer aGridCellRenderer) {
		super();
		mGridModel = aGridModel;
		mGridCellRenderer = aGridCellRenderer;
		
		aGridModel.addGridModelListener(new GridModelListener () {

			public void gridModelCellChanged(int aRow, int aColumn) {
				Component c = mGridCellRenderer.getGridCellRenderer(0, 0);
				Dimension size = c.getPreferredSize();

				int w = (int) size.getWidth();
				int h = (int) size.getHeight();

				// Only the changed cell's rectangle is repainted: with 25x25 cells, row 2 and
				// column 3 repaint (75, 50, 25, 25).
				repaint(w * aColumn, h * aRow, w, h);
			}

			public void gridModelConfigurationChanged() {
				repaint();
			}});
	}

	/**
	 * @see java.awt.Component#getPreferredSize()
	 */
	@Override
	public final Dimension getPreferredSize() {
		Component c = mGridCellRenderer.getGridCellRenderer(0, 0);
		Dimension size = c.getPreferredSize();

		// Cell size times the column and row counts, so 25x25 cells in a 9x9 model give 225x225.
		return new Dimension((int) size.getWidth()
				* mGridModel.getColumnCount(), (int) size.getHeight()
				* mGridModel.getRowCount());
	}

	public Object getCellValueAtMouseLocation(MouseEvent aMouseEvent) {
		Component c = mGridCellRenderer.getGridCellRenderer(0, 0);
		Dimension size = c.getPreferredSize();

		// Integer division maps pixels to indexes: with 25x25 cells, a click at (60, 30) gives row
		// 1, column 2.
		int row = aMouseEvent.getY() / (int) size.getHeight();
		int column = aMouseEvent.getX() / (int) size.getWidth();
		
		return this.mGridModel.getValueAt(row, column);
	}
	
	@Override
	public final void paintComponent(Graphics g) {


		int rowCount = mGridModel.getRowCount();
		int columnCount = mGridModel.getColumnCount();

		Component c = mGridCellRenderer.getGridCellRenderer(0, 0);
		Dimension size = c.getPreferredSize();

		int w = (int)size.getWidth();
		int h = (int)size.getHeight();

		int x = 0;
		int y = 0;
		
		Rectangle clip = g.getClipBounds();

		for(int rowI = 0; rowI < rowCount; rowI++) {
			for(int columnI = 0; columnI < columnCount; columnI++) {
				c = mGridCellRenderer.getGridCellRenderer(rowI, columnI);
				x = columnI * w;
				y = rowI * h;
				
				// Cells outside the clip region are not painted, so a single-cell repaint draws
				// only that cell.
				if(clip.intersects(x, y, w, h)) {
					// The translated child graphics lets the renderer paint at its own origin.
					Graphics cellGraphics = g.create(x, y, w, h);
					c.setBounds(0, 0, w, h);
			        c.paint(cellGraphics);
			        cellGraphics.dispose();
				}
			}
		}
	}

	public interface GridModelListener {
		public void gridModelCellChanged(int row, int column);
		public void gridModelConfigurationChanged();
	}

	public interface GridModel {
		public int getRowCount();
		public int getColumnCount();
		public Object getValueAt(int row, int column);
		public void addGridModelListener(GridModelListener listener);
		public void removeGridModelListener(GridModelListener listener);
	}

	public interface GridCellRenderer {
		public Component getGridCellRenderer(int row, int column);		
	}
}
