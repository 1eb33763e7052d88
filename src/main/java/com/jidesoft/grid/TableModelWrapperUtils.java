package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * Utilities for the models of tree tables.
 */
public class TableModelWrapperUtils {
    /**
     * Counts the rows right after the row that are its descendants. For a row that is not shown,
     * such as the root, the count starts at the first row.
     *
     * @param model a {@link TreeTableModel}
     * @param row   the row
     * @return the number of the row's descendants that are shown
     */
    public static int getVisibleChildrenCount(TableModel model, Row row) {
        // Throws ClassCastException for any model but a TreeTableModel.
        TreeTableModel treeTableModel = (TreeTableModel) model;
        int count = 0;
        // A row not shown has index -1, so counting starts at row 0; the root's level -1 then
        // counts every row. Counting stops at the first row not deeper. In the test, a gets a1 and
        // a2, then b at level 0 stops it: 2.
        for (int i = treeTableModel.getRowIndex(row) + 1; i < treeTableModel.getRowCount() && treeTableModel.getRowAt(i).getLevel() > row.getLevel(); i++) {
            count++;
        }
        return count;
    }
}
