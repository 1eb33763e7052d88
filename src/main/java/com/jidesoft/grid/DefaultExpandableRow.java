package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a tree, holding its values and its children. The row with no parent is the root, which
 * is not shown: its level is -1 and its children's 0.
 */
public class DefaultExpandableRow implements Row, Expandable {
    private final Object[] _values;
    private final List<DefaultExpandableRow> _children = new ArrayList<DefaultExpandableRow>();
    private DefaultExpandableRow _parent;
    private boolean _expanded;

    /**
     * Creates a collapsed row.
     *
     * @param values the row's values, one a column
     */
    public DefaultExpandableRow(Object... values) {
        // The array is held as passed; a column index past its length throws
        // ArrayIndexOutOfBoundsException.
        _values = values;
    }

    /**
     * Adds a child to this row and makes this row its parent.
     *
     * @param row the child
     */
    public void addChild(DefaultExpandableRow row) {
        // The row is not taken out of an earlier parent's list, and adding the same row twice
        // lists it twice.
        row._parent = this;
        _children.add(row);
    }

    /**
     * @param expanded true to show the children
     */
    public void setExpanded(boolean expanded) {
        _expanded = expanded;
    }

    public Expandable getParent() {
        return _parent;
    }

    public int getLevel() {
        // One less than the number of ancestors: root -1, its children 0. Main.java under src,
        // project and root has 3 ancestors, so its level is 2.
        int level = -1;
        for (Expandable parent = _parent; parent != null; parent = parent.getParent()) {
            level++;
        }
        return level;
    }

    public Object getValueAt(int columnIndex) {
        return _values[columnIndex];
    }

    public boolean hasChildren() {
        return !_children.isEmpty();
    }

    public int getChildrenCount() {
        return _children.size();
    }

    /**
     * A leaf is never expandable, even after setExpanded(true).
     */
    public boolean isExpandable() {
        return hasChildren();
    }

    public boolean isExpanded() {
        return _expanded;
    }

    public List<? extends Row> getChildren() {
        // The live list; changes to it change this row.
        return _children;
    }
}
