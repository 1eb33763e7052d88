package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Basic UI Delegate of a table. Paints the cells and the grid lines.
 */
public class BasicCellSpanTableUIDelegate {
    protected JTable table;
    protected CellRendererPane rendererPane;

    /**
     * Creates the BasicCellSpanTableUIDelegate instance
     *
     * @param table        the table
     * @param rendererPane the renderer pane
     */
    public BasicCellSpanTableUIDelegate(JTable table, CellRendererPane rendererPane) {
        this.table = table;
        this.rendererPane = rendererPane;
    }

    /**
     * Paints the grid lines and the cells in the clip. The place of the column that the table
     * header is dragging is only filled with the background; see {@link #paintSpanDraggedArea}.
     *
     * @param g the graphics
     * @param c the table
     */
    public void paint(Graphics g, JComponent c) {
        Rectangle clip = g.getClipBounds();
        // rowAtPoint gives -1 above the rows; the first row is the floor.
        int startRow = Math.max(0, table.rowAtPoint(clip.getLocation()));
        // The clip's last pixel line is clip.y + clip.height - 1.
        int endRow = table.rowAtPoint(new Point(clip.x, clip.y + clip.height - 1));
        // -1 means the clip reaches below the rows, so painting goes to the last row. With no rows
        // this gives -1 and nothing is painted.
        if (endRow < 0) {
            endRow = table.getRowCount() - 1;
        }
        JTableHeader header = table.getTableHeader();
        TableColumn draggedColumn = header == null ? null : header.getDraggedColumn();
        for (int row = startRow; row <= endRow; row++) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                // The bounds include the spacing, so grid lines at the cell's edge are tested
                // against the clip too.
                Rectangle cellRect = table.getCellRect(row, column, true);
                if (!cellRect.intersects(clip)) {
                    continue;
                }
                // Only the slot left behind is filled; the column at its moved place is painted by
                // paintSpanDraggedArea.
                if (table.getColumnModel().getColumn(column) == draggedColumn) {
                    g.setColor(table.getBackground());
                    g.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
                }
                else {
                    paintCellAndGrid(g, row, column, 0);
                }
            }
        }
    }

    /**
     * Paints the cells of the dragged column for rows startRow to endRow, moved right by
     * draggedDistance.
     *
     * @param g               the graphics
     * @param startRow        the first row
     * @param endRow          the last row
     * @param draggedColumn   the column that the table header drags
     * @param draggedDistance the distance it is dragged, in pixels
     */
    public void paintSpanDraggedArea(Graphics g, int startRow, int endRow, TableColumn draggedColumn, int draggedDistance) {
        // Takes the column's current view index; the column must be in the view.
        int column = table.convertColumnIndexToView(draggedColumn.getModelIndex());
        for (int row = startRow; row <= endRow; row++) {
            paintCellAndGrid(g, row, column, draggedDistance);
        }
    }

    private void paintCellAndGrid(Graphics g, int row, int column, int distance) {
        // Without spacing for the content and with spacing for the grid lines, both shifted by
        // distance, which is 0 outside a drag.
        Rectangle cellRect = table.getCellRect(row, column, false);
        cellRect.x += distance;
        paintCell(g, cellRect, row, column);
        Rectangle rect = table.getCellRect(row, column, true);
        // The last pixels of the cell: a column at x 0 and 150 wide gives right 149, and row 0 at
        // 20 pixels gives bottom 19.
        int right = rect.x + distance + rect.width - 1;
        int bottom = rect.y + rect.height - 1;
        g.setColor(table.getGridColor());
        if (table.getShowHorizontalLines()) {
            g.drawLine(rect.x + distance, bottom, right, bottom);
        }
        if (table.getShowVerticalLines()) {
            g.drawLine(right, rect.y, right, bottom);
        }
    }

    /**
     * Paints a cell: the editor takes the cell's place where the cell is edited, else its renderer
     * is painted there.
     *
     * @param g        the graphics
     * @param cellRect the cell's bounds, without the spacing
     * @param row      the row
     * @param column   the view column
     */
    protected void paintCell(Graphics g, Rectangle cellRect, int row, int column) {
        // The editor is a child of the table and paints itself, so it is only moved onto the cell
        // here.
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            Component editor = table.getEditorComponent();
            editor.setBounds(cellRect);
            editor.validate();
        }
        else {
            Component component = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
            // The last argument lays the renderer out before painting. The renderer pane paints it
            // without making it the table's child.
            rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
        }
    }
}
