package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The model of a {@link TreeTable}. Its rows are the root's children, depth first, each expanded
 * row followed by its children, as they stand when the model is created. The root is not a row.
 */
public class TreeTableModel extends AbstractTableModel {
    /**
     * The rows as they stand when the model is built. Later addChild or setExpanded calls change
     * neither the rows nor fire any event.
     */
    private final List<Row> _rows = new ArrayList<Row>();
    private final String[] _columnNames;

    /**
     * Creates the model of a tree.
     *
     * @param root        the root, which is not shown
     * @param columnNames the names of the columns
     */
    public TreeTableModel(Expandable root, String... columnNames) {
        _columnNames = columnNames;
        // Only the root's descendants become rows, never the root itself.
        addRows(root);
    }

    private void addRows(Expandable parent) {
        for (Row row : parent.getChildren()) {
            _rows.add(row);
            // Rows that are not Expandable are leaves. A collapsed row hides its whole subtree,
            // including expanded rows under it.
            if (row instanceof Expandable && ((Expandable) row).isExpanded()) {
                addRows((Expandable) row);
            }
        }
    }

    /**
     * @param rowIndex the row's index
     * @return the row, null outside the rows
     */
    public Row getRowAt(int rowIndex) {
        // Checked here so callers get null, while getValueAt throws for the same index.
        return rowIndex >= 0 && rowIndex < _rows.size() ? _rows.get(rowIndex) : null;
    }

    /**
     * @param row the row
     * @return the row's index, -1 for a row that is not shown
     */
    public int getRowIndex(Row row) {
        // indexOf uses equals. DefaultExpandableRow keeps Object's, so rows match by identity; the
        // root and hidden rows give -1.
        return _rows.indexOf(row);
    }

    public int getRowCount() {
        return _rows.size();
    }

    public int getColumnCount() {
        return _columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return _columnNames[column];
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return _rows.get(rowIndex).getValueAt(columnIndex);
    }
}
