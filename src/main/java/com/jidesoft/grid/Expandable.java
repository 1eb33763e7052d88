package com.jidesoft.grid;

import java.util.List;

/**
 * A node of a tree table that holds children and can be expanded to show them.
 */
public interface Expandable {
    /**
     * @return the node that holds this one, null for the root
     */
    Expandable getParent();

    /**
     * @return true if the node holds children
     */
    boolean hasChildren();

    /**
     * @return the number of the node's children
     */
    int getChildrenCount();

    /**
     * @return true if the node can be expanded
     */
    boolean isExpandable();

    /**
     * @return true if the node's children are shown
     */
    boolean isExpanded();

    /**
     * @return the node's children
     */
    List<? extends Row> getChildren();
}
