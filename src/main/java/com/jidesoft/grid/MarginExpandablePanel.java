package com.jidesoft.grid;

/**
 * A {@link TreeExpandablePanel} over which the tree table's UI delegate paints no tree lines.
 */
public class MarginExpandablePanel extends TreeExpandablePanel {
}
