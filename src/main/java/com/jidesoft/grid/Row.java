package com.jidesoft.grid;

/**
 * A row of a {@link TreeTableModel}.
 */
public interface Row {
    /**
     * @return the row that holds this row, null for the root
     */
    Expandable getParent();

    /**
     * @return the row's depth: 0 for the top rows, -1 for the root
     */
    int getLevel();

    /**
     * @param columnIndex the model's column
     * @return the row's value in the column
     */
    Object getValueAt(int columnIndex);
}
