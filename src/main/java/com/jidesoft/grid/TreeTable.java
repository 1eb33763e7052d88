package com.jidesoft.grid;

import com.jidesoft.plaf.basic.BasicTreeTableUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A table whose tree column shows the rows of a {@link TreeTableModel} as a tree, with tree lines
 * and expand icons.
 */
public class TreeTable extends JTable {
    /**
     * One panel serves every cell of the tree column. Each call refills it, so a returned panel
     * holds only until the next call.
     */
    private final TreeExpandablePanel _treeExpandablePanel = new TreeExpandablePanel();
    /**
     * -1 follows whatever column is first in the view.
     */
    private int _expandableColumn = -1;
    private boolean _showsRootHandles = true;
    private boolean _showTreeLines = true;
    private boolean _expandIconVisible = true;
    private boolean _respectRenderPreferredHeight;

    /**
     * Creates a tree table.
     *
     * @param model the model, a {@link TreeTableModel} to show a tree
     */
    public TreeTable(TableModel model) {
        super(model);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // JTable's constructor calls updateUI before this class's fields are set, so this must not
        // read them. It replaces the UI that super installed.
        setUI(new BasicTreeTableUI());
    }

    /**
     * Wraps the renderer of the tree column so that its component comes in a
     * {@link TreeExpandablePanel}, indented by the row's level.
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        final TableCellRenderer renderer = super.getCellRenderer(row, column);
        // Both sides are view indexes. A hidden tree column gives -1 here, so no column is
        // wrapped.
        if (column != getExpandableColumnViewIndex()) {
            return renderer;
        }
        return new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Row rowNode = getRowAt(row);
                // A null row, from another model or an index outside the rows, is drawn at level
                // 0.
                int level = rowNode == null ? 0 : rowNode.getLevel();
                Component component = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // A level-1 row with root handles gets 1 * 16 + 16 = 32 pixels, a level-0 row 16,
                // and without handles 16 and 0.
                _treeExpandablePanel.setComponent(component, level * getIndent() + (getShowsRootHandles() ? 16 : 0), getComponentOrientation());
                return _treeExpandablePanel;
            }
        };
    }

    /**
     * @param point the point
     * @return the row at the point, -1 outside the rows
     */
    public int originalRowAtPoint(Point point) {
        return rowAtPoint(point);
    }

    /**
     * @return the model index of the tree column, -1 for the first view column
     */
    public int getExpandableColumn() {
        return _expandableColumn;
    }

    /**
     * @param expandableColumn the model index of the tree column, -1 for the first view column
     */
    public void setExpandableColumn(int expandableColumn) {
        _expandableColumn = expandableColumn;
        // Painting reads these flags each time, so a repaint shows the change.
        repaint();
    }

    /**
     * @return the view index of the tree column
     */
    public int getExpandableColumnViewIndex() {
        // convertColumnIndexToView gives -1 when the model column is not in the view.
        return _expandableColumn == -1 ? 0 : convertColumnIndexToView(_expandableColumn);
    }

    /**
     * @return the indent of each level, in pixels
     */
    public int getIndent() {
        // Matches the 16 pixels of root-handle room, so each level steps in by one handle's width.
        return 16;
    }

    /**
     * @return true if the top rows have handles and lines
     */
    public boolean getShowsRootHandles() {
        return _showsRootHandles;
    }

    /**
     * @param showsRootHandles true to give the top rows handles and lines
     */
    public void setShowsRootHandles(boolean showsRootHandles) {
        _showsRootHandles = showsRootHandles;
        repaint();
    }

    /**
     * @return true if the tree lines are painted
     */
    public boolean isShowTreeLines() {
        return _showTreeLines;
    }

    /**
     * @param showTreeLines true to paint the tree lines
     */
    public void setShowTreeLines(boolean showTreeLines) {
        _showTreeLines = showTreeLines;
        repaint();
    }

    /**
     * @return true if the expand icons are painted
     */
    public boolean isExpandIconVisible() {
        return _expandIconVisible;
    }

    /**
     * @param expandIconVisible true to paint the expand icons
     */
    public void setExpandIconVisible(boolean expandIconVisible) {
        _expandIconVisible = expandIconVisible;
        repaint();
    }

    /**
     * @return true if the tree lines start at the renderer's preferred height, not the cell's
     */
    public boolean isRespectRenderPreferredHeight() {
        return _respectRenderPreferredHeight;
    }

    /**
     * @param respectRenderPreferredHeight true to start the tree lines at the renderer's preferred
     *                                     height, not the cell's
     */
    public void setRespectRenderPreferredHeight(boolean respectRenderPreferredHeight) {
        _respectRenderPreferredHeight = respectRenderPreferredHeight;
        repaint();
    }

    /**
     * @return the color of the tree lines
     */
    public Color getTreeLineColor() {
        // Read from the current look and feel on each call; null if the key is unset.
        return UIManager.getColor("Tree.hash");
    }

    /**
     * @param rowIndex the row's index
     * @return the row of the {@link TreeTableModel}, null for another model
     */
    public Row getRowAt(int rowIndex) {
        // Also null for an index outside the rows.
        return getModel() instanceof TreeTableModel ? ((TreeTableModel) getModel()).getRowAt(rowIndex) : null;
    }

    /**
     * @param row the row
     * @return the row's index in the {@link TreeTableModel}, -1 for another model
     */
    public int getRowIndex(Row row) {
        return getModel() instanceof TreeTableModel ? ((TreeTableModel) getModel()).getRowIndex(row) : -1;
    }

    /**
     * @param rowHeight the row's height
     * @return the y of a row's horizontal leg within the row
     */
    public int getHorizontalLegPosition(int rowHeight) {
        // A 20-pixel row has its leg at y 10.
        return rowHeight / 2;
    }

    /**
     * @param rowHeight the parent row's height
     * @return the y within the parent row where the line of its children starts
     */
    public int getVerticalLineStartPosition(int rowHeight) {
        // Starts at the bottom of the parent row: the children of a 20-pixel row at y 0 start at y
        // 20.
        return rowHeight;
    }

    /**
     * @param row the row
     * @return true if the row's horizontal leg is painted
     */
    public boolean shouldPaintHorizontalLeg(int row) {
        // Subclasses override this per row; the icon is painted either way.
        return true;
    }

    /**
     * @param row the row
     * @return the icon of an expanded row
     */
    public Icon getExpandedIcon(int row) {
        return UIManager.getIcon("Tree.expandedIcon");
    }

    /**
     * @param row the row
     * @return the icon of a collapsed row
     */
    public Icon getCollapsedIcon(int row) {
        return UIManager.getIcon("Tree.collapsedIcon");
    }
}
