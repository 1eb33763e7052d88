/*
 * Paints tree lines and expand/collapse icons over a tree table after the span-aware base delegate
 * has painted its cells. The public paint works out the visible row range from the clip and calls
 * the private paint with no offset, unless the tree column itself is being dragged. In that case
 * paintSpanDraggedArea calls the private paint with the drag distance, so the decorations move
 * with the dragged column. The private paint walks each visible row and draws a vertical line for
 * each ancestor level, a horizontal leg to the row and the row's icon. Two per-call maps keep one
 * vertical line per level from being drawn again for every row it spans.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.MarginExpandablePanel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeExpandablePanel;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.HashMap;
import java.util.Map;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Basic UI Delegate of TreeTable. Paints the tree lines and the expand/collapse icons on top of the cells.
 */
public class BasicTreeTableUIDelegate extends BasicCellSpanTableUIDelegate {
    /**
     * One-pixel stroke with zero-length dashes and square caps, which gives dots two pixels apart;
     * phase 1 shifts them by a pixel against dashStrokeNoPhase. It is used for vertical lines when
     * Tree.lineTypeDashed is true.
     */
    private static final BasicStroke dashStroke = new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 1, new float[]{0, 2, 0, 2}, 1);

    /**
     * Same dotted pattern at phase 0, used for the horizontal legs.
     */
    private static final BasicStroke dashStrokeNoPhase = new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 1, new float[]{0, 2, 0, 2}, 0);

    /**
     * Creates the BasicTreeTableUIDelegate instance
     *
     * @param treeTable    the TreeTable
     * @param rendererPane the renderer pane
     */
    public BasicTreeTableUIDelegate(JTable treeTable, CellRendererPane rendererPane) {
        super(treeTable, rendererPane);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Cells are painted first so the lines and icons end up on top of them.
        super.paint(g, c);
        if (!(table instanceof TreeTable)) {
            return;
        }

        TreeTable treeTable = (TreeTable) table;
        // Only an explicit Boolean false turns tree lines off; a missing property or any other
        // value keeps painting.
        Object clientProperty = treeTable.getClientProperty("TreeTable.paintTreeLineOnTreeTable");
        if (clientProperty instanceof Boolean && !((Boolean) clientProperty)) {
            return;
        }

        // The clip is in the table's own coordinates, so the bounds are moved to the origin before
        // the intersection test.
        Rectangle clip = g.getClipBounds();
        Rectangle bounds = treeTable.getBounds();
        bounds.y = 0;
        bounds.x = 0;
        if (treeTable.getRowCount() <= 0 || treeTable.getColumnCount() <= 0 || !bounds.intersects(clip)) {
            return;
        }

        Point upperLeft = clip.getLocation();
        Point lowerRight = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);

        // When a clip corner lies outside the rows, the row is clamped: a start of 0 or less
        // becomes 0, and an end of 0 or less becomes the last row index.
        int startRow = treeTable.originalRowAtPoint(upperLeft);
        int endRow = treeTable.originalRowAtPoint(lowerRight);
        if (startRow <= 0) {
            startRow = 0;
        }
        if (endRow <= 0) {
            endRow = treeTable.getRowCount() - 1;
        }

        JTableHeader header = treeTable.getTableHeader();
        TableColumn draggedColumn = header == null ? null : header.getDraggedColumn();
        int expandableColumn = treeTable.getExpandableColumn();
        // the tree column being dragged is painted by paintSpanDraggedArea instead
        if (draggedColumn == null || (draggedColumn.getModelIndex() != expandableColumn
                && (expandableColumn != -1 || treeTable.convertColumnIndexToView(draggedColumn.getModelIndex()) != 0))) {
            // Without a drag, or while a column other than the tree column is dragged, decorations
            // are drawn with zero offset.
            paint(g, startRow, endRow, 0);
        }

        if (draggedColumn != null) {
            // Called on every drag; the override paints decorations only when the dragged column
            // is the tree column.
            paintSpanDraggedArea(g, startRow, endRow, draggedColumn, header.getDraggedDistance());
        }
    }

    @Override
    public void paintSpanDraggedArea(Graphics g, int startRow, int endRow, TableColumn draggedColumn, int draggedDistance) {
        super.paintSpanDraggedArea(g, startRow, endRow, draggedColumn, draggedDistance);
        int expandableColumn = ((TreeTable) table).getExpandableColumn();
        int modelIndex = draggedColumn.getModelIndex();
        // The tree column is the expandable column's model index or, when that is -1, whatever
        // model column sits at view position 0, the same test paint uses.
        boolean isTreeColumn = expandableColumn == modelIndex || (expandableColumn == -1 && table.convertColumnIndexToView(modelIndex) == 0);
        if (isTreeColumn) {
            paint(g, startRow, endRow, draggedDistance);
        }
    }

    /**
     * Draws lines and icons for rows startRow to endRow in the tree column, shifted by
     * draggedDistance pixels; it returns at once when there is no tree column view index or the
     * renderer at startRow is not a plain TreeExpandablePanel.
     */
    private void paint(Graphics g, int startRow, int endRow, int draggedDistance) {
        TreeTable treeTable = (TreeTable) table;
        // Per level, the last row already covered by a drawn vertical line; later rows at or above
        // it skip that level.
        Map<Integer, Integer> rowLevelToChildRow = new HashMap<Integer, Integer>();
        // Per level, the top y of the most recent vertical line, used to keep the leg's dots
        // aligned with it.
        Map<Integer, Integer> rowLevelToLineTop = new HashMap<Integer, Integer>();

        int tableWidth = treeTable.getWidth();
        boolean ltr = treeTable.getComponentOrientation().isLeftToRight();
        boolean showExpandIcon = treeTable.isExpandIconVisible();
        int expandableColumn = treeTable.getExpandableColumnViewIndex();
        if (expandableColumn < 0) {
            return;
        }

        int indent = treeTable.getIndent();
        boolean dash = UIDefaultsLookup.getBoolean("Tree.lineTypeDashed");
        boolean showRootHandles = treeTable.getShowsRootHandles();
        boolean showsTreeLines = treeTable.isShowTreeLines();
        boolean respectHeight = treeTable.isRespectRenderPreferredHeight();
        Color treeLineColor = treeTable.getTreeLineColor();

        if (expandableColumn < treeTable.getColumnCount()) {
            Component component = treeTable.getCellRenderer(startRow, expandableColumn).getTableCellRendererComponent(treeTable, treeTable.getValueAt(startRow, expandableColumn), false, false, startRow, expandableColumn);
            // Only the startRow renderer is checked, and it decides for the whole range.
            if (component instanceof MarginExpandablePanel || !(component instanceof TreeExpandablePanel)) {
                return;
            }
            // Left edge of the tree column in left-to-right coordinates plus the drag offset. With
            // columns 50 and 80 wide before it and a drag of 10, startX is 140; in right-to-left
            // the offset is negated because x values are mirrored later.
            int startX = ltr ? draggedDistance : -draggedDistance;
            for (int i = 0; i < expandableColumn; i++) {
                startX += treeTable.getColumnModel().getColumn(i).getWidth();
            }

            for (int row = startRow; row <= endRow; row++) {
                Row rowNode = treeTable.getRowAt(row);
                if (rowNode == null) {
                    continue;
                }
                int level = rowNode.getLevel();
                int x = level * indent;
                int rowHeight = treeTable.getRowHeight(row);
                int horizontalLegPosition = treeTable.getHorizontalLegPosition(rowHeight);

                Rectangle rect = treeTable.getCellRect(row, expandableColumn, false);
                // Right limit for drawing, in the same left-to-right coordinates as lineX; in
                // right-to-left the cell's left screen edge is mirrored.
                int clipRight = ltr ? rect.x + rect.width : tableWidth - rect.x - 1;

                Icon visibleIcon = null;

                // Icons appear only on rows with children, and at level 0 only when root handles
                // are shown. An expanded row whose children count is 0 gets no icon.
                if (showExpandIcon && rowNode instanceof Expandable && ((Expandable) rowNode).hasChildren() && (showRootHandles || level > 0)) {
                    if (((Expandable) rowNode).isExpanded()) {
                        if (((Expandable) rowNode).getChildrenCount() > 0) {
                            visibleIcon = treeTable.getExpandedIcon(row);
                        }
                    }
                    else {
                        visibleIcon = treeTable.getCollapsedIcon(row);
                    }
                }

                if (showsTreeLines && (showRootHandles || level > 0)) {
                    Color oldColor = g.getColor();
                    Stroke stroke = ((Graphics2D) g).getStroke();
                    g.setColor(treeLineColor); // use tree lines color
                    if (dash) {
                        ((Graphics2D) g).setStroke(dashStroke);
                    }
                    Expandable parent;
                    // An expanded row acts as the parent of its own children, so its level is
                    // raised and the line starts below it.
                    if (rowNode instanceof Expandable && ((Expandable) rowNode).isExpandable() && ((Expandable) rowNode).isExpanded()) {
                        parent = (Expandable) rowNode;
                        level++;
                    }
                    else {
                        parent = rowNode.getParent();
                    }
                    // Walks from this row's level up toward the root, one ancestor per level.
                    for (int lineLevel = level; lineLevel >= 0 && parent != null; lineLevel--, parent = parent.getParent()) {
                        Integer nextLastChild = rowLevelToChildRow.get(lineLevel);
                        // Skips a level whose line already reaches this row, and any ancestor that
                        // is not a Row.
                        if ((nextLastChild != null && nextLastChild >= row) || !(parent instanceof Row)) {
                            continue;
                        }
                        int parentRow = treeTable.getRowIndex((Row) parent);
                        // Parent row plus its visible child count; a parent at row 4 with 3
                        // counted rows gives 7.
                        int lastChild = parentRow + TableModelWrapperUtils.getVisibleChildrenCount(treeTable.getModel(), (Row) parent);
                        // A negative value ends the walk for all higher levels.
                        if (lastChild < 0) {
                            break;
                        }
                        Row lastChildRow = treeTable.getRowAt(lastChild);
                        rowLevelToChildRow.put(lineLevel, lastChild);

                        // the vertical line ends at the ancestor of the last child that is a direct child of parent
                        Expandable lastParent = lastChildRow.getParent();
                        if (lastParent != parent) {
                            while (lastParent != null && lastParent.getParent() != parent) {
                                lastParent = lastParent.getParent();
                            }
                            if (lastParent instanceof Row) {
                                lastChild = treeTable.getRowIndex((Row) lastParent);
                            }
                        }
                        // Handle slot center for this level: with indent 16 at level 1 it is 23
                        // with root handles and 7 without. The leg below uses the same formula.
                        int childIndent = showRootHandles ? lineLevel * indent + 8 - 1 : lineLevel * indent - 8 - 1;
                        int lineX = childIndent + startX;
                        // At the row's own level the line reaches at least this row, so its leg
                        // connects to it.
                        if (lineLevel == level && lastChild < row) {
                            lastChild = row;
                        }

                        // For a non-root level whose parent is in the table, the line starts at
                        // the parent's vertical-line start; otherwise it starts
                        // horizontalLegPosition from the table top.
                        int clipTop = lineLevel != 0 && parentRow >= 0 ? treeTable.getCellRect(parentRow, expandableColumn, true).y + treeTable.getVerticalLineStartPosition(treeTable.getRowHeight(parentRow)) : horizontalLegPosition;
                        if (respectHeight && parentRow >= 0) {
                            // With preferred heights respected, the top moves up by half the spare
                            // height: a 30-pixel cell whose renderer prefers 20 moves it up 5.
                            clipTop -= (treeTable.getCellRect(parentRow, expandableColumn, false).height - treeTable.getCellRenderer(parentRow, expandableColumn).getTableCellRendererComponent(treeTable, treeTable.getValueAt(parentRow, expandableColumn), false, false, parentRow, expandableColumn).getPreferredSize().height) / 2;
                        }
                        // The line ends at the leg height of the last child row found above.
                        int clipBottom = treeTable.getCellRect(lastChild, expandableColumn, true).y + horizontalLegPosition;
                        // Draws only strictly inside the tree column, between its left edge and
                        // one pixel short of clipRight.
                        if (lineX < clipRight - 1 && lineX > startX) {
                            if (!ltr) {
                                lineX = tableWidth - lineX;
                            }

                            g.drawLine(lineX, clipTop, lineX, clipBottom);
                        }
                        // Recorded even when the line was not drawn, so the leg alignment below
                        // still has a reference.
                        rowLevelToLineTop.put(lineLevel, clipTop);
                    }
                    if (dash) {
                        ((Graphics2D) g).setStroke(dashStrokeNoPhase);
                    }
                    int lineY = treeTable.getCellRect(row, expandableColumn, true).y + horizontalLegPosition;
                    // for dashed line, keep the dash pattern of the leg
                    // in step with the vertical line of the same level.
                    Integer lineTop = rowLevelToLineTop.get(level);
                    // If lineY is 10 pixels below lineTop, it moves up one pixel to 9.
                    if (dash && lineTop != null && (lineY - lineTop) % 2 == 0) {
                        lineY--;
                    }
                    // Same slot-center formula as childIndent, so the leg starts on this level's
                    // vertical line.
                    int lineX = showRootHandles ? (x + 8 - 1) : (x - 8 - 1);
                    lineX += startX;
                    // The leg is half an indent long, 8 pixels for an indent of 16, and is cut at
                    // clipRight.
                    int lineEndX = lineX + indent / 2;
                    if (lineX < clipRight - 1 && treeTable.shouldPaintHorizontalLeg(row)) {
                        if (lineEndX > clipRight) {
                            lineEndX = clipRight;
                        }

                        if (!ltr) {
                            lineX = tableWidth - lineX;
                            lineEndX = tableWidth - lineEndX;
                        }
                        g.drawLine(lineX, lineY, lineEndX, lineY);
                    }
                    // The original stroke and color are restored so later painting is unaffected.
                    if (dash) {
                        ((Graphics2D) g).setStroke(stroke);
                    }
                    g.setColor(oldColor);
                }
                if (visibleIcon != null) {
                    // Centers the icon in a 16-pixel slot: a 9-pixel icon at level 1 with indent
                    // 16 sits at 19 with root handles and at 4 without.
                    int iconPosition = showRootHandles ? x + (16 - visibleIcon.getIconWidth()) / 2 : (x - (16 + visibleIcon.getIconWidth()) / 2);
                    int startIcon = iconPosition + startX;
                    int endIcon = startIcon + visibleIcon.getIconWidth();
                    if (startIcon < clipRight) {
                        // The last term is -1 for even row heights and 0 for odd ones, which lifts
                        // the icon one pixel on even rows.
                        int iconY = treeTable.getCellRect(row, expandableColumn, true).y + horizontalLegPosition - visibleIcon.getIconHeight() / 2 + (-(rowHeight + 1) % 2);
                        // In right-to-left the icon's left screen edge is the mirrored start minus
                        // its width.
                        visibleIcon.paintIcon(treeTable, g, ltr ? startIcon : tableWidth - startIcon - visibleIcon.getIconWidth(), iconY);
                        // the icon reaches into the next column, so that cell is painted again over it
                        if (endIcon >= clipRight && expandableColumn + 1 < treeTable.getColumnCount()) {
                            // The next cell is filled with its renderer's background first and
                            // then painted over by the base delegate, so only its own content
                            // shows.
                            g.setColor(treeTable.prepareRenderer(treeTable.getCellRenderer(row, expandableColumn + 1), row, expandableColumn + 1).getBackground());
                            Rectangle nextCellRect = treeTable.getCellRect(row, expandableColumn + 1, false);
                            g.fillRect(nextCellRect.x, nextCellRect.y, nextCellRect.width, nextCellRect.height);
                            super.paintCell(g, nextCellRect, row, expandableColumn + 1);
                        }
                    }
                }
            }
        }
    }
}
