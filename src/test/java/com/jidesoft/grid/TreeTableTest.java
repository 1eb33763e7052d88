/*
 * Paints a four-row tree table into an image and checks single pixels and pixel counts. The checks
 * cover text indent, grid lines, tree lines, expand icons, right-to-left mirroring and the offset
 * of a dragged column, plus the count of shown descendants. Line and icon colors come from
 * UIManager keys set once for the class, because the table reads them there. Each test gets a
 * fresh table; one UIManager key that a test changes is reset after every test.
 */
package com.jidesoft.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Paints a tree table into an image. Rows are 20 pixels high, the two columns 150 wide:
 * a (expanded), a1 (leaf), a2 (collapsed, its child hidden), b (leaf).
 */
public class TreeTableTest {
    /**
     * Pure colors that no renderer or grid uses, so a pixel of one of them can only come from a
     * tree line or an expand icon.
     */
    private static final Color LINE = new Color(0, 200, 0);
    private static final Color EXPANDED = new Color(255, 0, 0);
    private static final Color COLLAPSED = new Color(0, 0, 255);

    private DefaultExpandableRow _root = new DefaultExpandableRow();
    private DefaultExpandableRow _a = new DefaultExpandableRow("a", 1);
    private DefaultExpandableRow _a2 = new DefaultExpandableRow("a2", 3);
    private TreeTableModel _model;
    private TreeTable _table;
    /**
     * At -1, no row index matches, so every row keeps its horizontal leg until a test sets a row.
     */
    private int _legless = -1;

    @BeforeClass
    public static void icons() {
        UIManager.put("Tree.hash", LINE);
        UIManager.put("Tree.expandedIcon", icon(EXPANDED));
        UIManager.put("Tree.collapsedIcon", icon(COLLAPSED));
    }

    private static Icon icon(Color color) {
        // A solid 8 × 8 image, so a fully painted icon gives exactly 64 pixels of its color.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 8, 8);
        return new ImageIcon(image);
    }

    public TreeTableTest() {
        _root.addChild(_a);
        _a.addChild(new DefaultExpandableRow("a1", 2));
        _a.addChild(_a2);
        _a2.addChild(new DefaultExpandableRow("hidden", 4));
        _root.addChild(new DefaultExpandableRow("b", 5));
        // Expansion is set before the model is built, since the model reads it only then. The rows
        // are a, a1, a2 and b; the hidden row stays out under collapsed a2.
        _a.setExpanded(true);
        _model = new TreeTableModel(_root, "Name", "Value");
        _table = new TreeTable(_model) {
            @Override
            public boolean shouldPaintHorizontalLeg(int row) {
                return row != _legless;
            }
        };
        // Four rows of 20 pixels fill the 80-pixel height, and the layout splits the 300-pixel
        // width into two columns of 150.
        _table.setRowHeight(20);
        _table.setSize(300, 80);
        _table.doLayout();
        _table.addNotify();
    }

    @After
    public void solid() {
        // UIManager is shared by all tests, so the dashed setting from treeLines must not reach
        // the next test.
        UIManager.put("Tree.lineTypeDashed", null);
    }

    private BufferedImage paint() {
        // The image matches the table's size, so image coordinates are table coordinates.
        BufferedImage image = new BufferedImage(300, 80, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        _table.paint(g);
        g.dispose();
        return image;
    }

    private static boolean is(BufferedImage image, int x, int y, Color color) {
        return image.getRGB(x, y) == color.getRGB();
    }

    private static int count(BufferedImage image, int x, int y, int width, int height, Color color) {
        int count = 0;
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                count += is(image, i, j, color) ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * @return the x of the first dark (text) pixel in the row, between x and x + width
     */
    private static int text(BufferedImage image, int row, int x, int width) {
        // The scan goes column by column, so the first hit is the leftmost dark pixel. It stops
        // before the row's last line (y 19 for row 0), where the grid is drawn. The green line and
        // the red and blue icons each have a channel of 200 or more, so they never count as text.
        for (int i = x; i < x + width; i++) {
            for (int y = row * 20; y < row * 20 + 19; y++) {
                Color color = new Color(image.getRGB(i, y));
                if (color.getRed() < 100 && color.getGreen() < 100 && color.getBlue() < 100) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Test
    public void showsTree() {
        // Collapsed a2 hides its child, so there are 4 rows, not 5.
        assertEquals(4, _table.getRowCount());
        assertEquals("a2", _table.getValueAt(2, 0));
        BufferedImage image = paint();
        int a = text(image, 0, 0, 150);
        int a1 = text(image, 1, 0, 150);
        // Row a, at level 0, gets 0 × 16 + 16 = 16 pixels of room; a1 at level 1 gets 32, which is
        // 16 further.
        assertTrue(a >= 16 && a < 20);
        assertEquals(a + 16, a1);
        assertTrue(text(image, 3, 150, 150) > 150);
        // y 19 is row 0's bottom pixel (0 + 20 − 1), where the horizontal grid line goes. x 149 is
        // column 0's right edge, where the vertical grid line goes.
        assertTrue(is(image, 100, 19, _table.getGridColor()));
        assertTrue(is(image, 149, 5, _table.getGridColor()));
    }

    @Test
    public void treeLines() {
        BufferedImage image = paint();
        // The x 7 line is solid over all 58 pixels from y 13 to 70. Row b's leg is at 3 × 20 + 20
        // / 2 = 70.
        assertEquals(58, count(image, 7, 13, 1, 58, LINE));
        // a's children's line at x 23 (16 + 7) starts at a's bottom, y 20, and is solid down to y
        // 44.
        assertEquals(25, count(image, 23, 20, 1, 25, LINE));
        // These are a1's leg at 20 + 10 = 30 and b's leg at 70.
        assertTrue(is(image, 28, 30, LINE) && is(image, 12, 70, LINE));

        _table.setShowsRootHandles(false);
        image = paint();
        assertTrue(is(image, 7, 40, LINE));
        assertFalse(is(image, 7, 65, LINE) || is(image, 12, 70, LINE));
        _table.setShowsRootHandles(true);

        UIManager.put("Tree.lineTypeDashed", Boolean.TRUE);
        // Dashed, half of the 20 pixels are line.
        assertEquals(10, count(paint(), 23, 21, 1, 20, LINE));

        _table.setShowTreeLines(false);
        assertEquals(0, count(paint(), 0, 0, 300, 80, LINE));
        _table.setShowTreeLines(true);
        _table.putClientProperty("TreeTable.paintTreeLineOnTreeTable", Boolean.FALSE);
        assertEquals(0, count(paint(), 0, 0, 300, 80, LINE));
    }

    @Test
    public void expandIcons() {
        BufferedImage image = paint();
        // a's expanded icon sits at x 4, which is (16 − 8) / 2, inside the first handle.
        assertEquals(64, count(image, 4, 5, 8, 8, EXPANDED));
        // a2's collapsed icon sits 16 pixels further right, at x 20, within row 2 (y 40 to 59).
        assertEquals(64, count(image, 20, 45, 8, 8, COLLAPSED));
        // 128 = 2 × 64: only a and a2 have children, so leaf rows a1 and b draw no icon.
        assertEquals(128, count(image, 0, 0, 300, 80, EXPANDED) + count(image, 0, 0, 300, 80, COLLAPSED));
        // a2's horizontal leg at y 40 + 10.
        assertTrue(is(image, 30, 50, LINE));

        // a row without its leg keeps its icon
        _legless = 2;
        image = paint();
        assertEquals(64, count(image, 20, 45, 8, 8, COLLAPSED));
        assertFalse(is(image, 30, 50, LINE));

        _table.setExpandIconVisible(false);
        image = paint();
        assertEquals(0, count(image, 0, 0, 300, 80, EXPANDED) + count(image, 0, 0, 300, 80, COLLAPSED));
    }

    @Test
    public void rightToLeft() {
        _table.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        BufferedImage image = paint();
        assertTrue(is(image, 293, 40, LINE) && is(image, 273, 30, LINE));
        // The expanded icon moves to the right side at x 288, and x 7 on the left loses its line.
        assertEquals(64, count(image, 288, 5, 8, 8, EXPANDED));
        assertFalse(is(image, 7, 40, LINE));
    }

    @Test
    public void columnDrag() {
        int a1 = text(paint(), 1, 0, 150);
        JTableHeader header = _table.getTableHeader();
        // While column 0 is dragged by 40, its cells are painted shifted: text, the x 7 line and
        // the x 4 icon all move 40 right, and the old spot at x 7 is left blank.
        header.setDraggedColumn(_table.getColumnModel().getColumn(0));
        header.setDraggedDistance(40);
        BufferedImage image = paint();
        assertEquals(a1 + 40, text(image, 1, 0, 190));
        assertTrue(is(image, 47, 40, LINE));
        assertEquals(64, count(image, 44, 5, 8, 8, EXPANDED));
        assertFalse(is(image, 7, 40, LINE));

        header.setDraggedColumn(_table.getColumnModel().getColumn(1));
        // Dragging the other column leaves the tree column's line at x 7.
        assertTrue(is(paint(), 7, 40, LINE));

        // right to left, the tree column on the left: its line moves right from 143 too
        _table.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        _table.setExpandableColumn(1);
        // The dragged column is still model column 1 at distance 40, so its line at 143 shows at
        // 183.
        assertTrue(is(paint(), 183, 40, LINE));
    }

    @Test
    public void visibleChildrenCount() {
        // a's shown descendants are a1 and a2.
        assertEquals(2, TableModelWrapperUtils.getVisibleChildrenCount(_model, _a));
        // Collapsed a2 is followed by b, at level 0, which is not deeper than a2, so the count is
        // 0.
        assertEquals(0, TableModelWrapperUtils.getVisibleChildrenCount(_model, _a2));
        // The root is not a row, so the scan starts at row 0, and every row's level is above the
        // root's −1.
        assertEquals(4, TableModelWrapperUtils.getVisibleChildrenCount(_model, _root));
    }
}
