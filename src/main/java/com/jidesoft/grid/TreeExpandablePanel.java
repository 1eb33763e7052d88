package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Holds the renderer component of a tree table's tree column, leaving room on its leading side
 * for the tree lines and the expand icons.
 */
public class TreeExpandablePanel extends JPanel {
    /**
     * Creates an empty panel.
     */
    public TreeExpandablePanel() {
        super(new BorderLayout());
    }

    /**
     * Holds the component in place of the one held before, and takes its background.
     *
     * @param component   the renderer component
     * @param room        the room on the leading side, in pixels
     * @param orientation the orientation that gives the leading side
     */
    public void setComponent(Component component, int room, ComponentOrientation orientation) {
        // One panel serves many cells, so the previous cell's component goes first.
        removeAll();
        add(component);
        // The room sits on the left in left-to-right orientation and on the right otherwise.
        setBorder(orientation.isLeftToRight() ? new EmptyBorder(0, room, 0, 0) : new EmptyBorder(0, 0, 0, room));
        // The indent then shows the cell's own color, for example when the row is selected.
        setBackground(component.getBackground());
    }
}
