/*
 * Builds a small file tree with the project and src folders expanded and docs collapsed, then on
 * the Swing event thread wraps it in a tree table model and shows it in a scrolling frame. The
 * model reads expansion once, so it lists six rows: project, src, Main.java, Util.java, docs and
 * README.md.
 */
import com.jidesoft.grid.DefaultExpandableRow;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Shows a small tree in a tree table.
 */
public class TreeTableExample {
    public static void main(String[] args) {
        // The root holds no values and is never a row, so its empty array is never indexed.
        final DefaultExpandableRow root = new DefaultExpandableRow();
        DefaultExpandableRow project = new DefaultExpandableRow("project", "folder");
        DefaultExpandableRow src = new DefaultExpandableRow("src", "folder");
        src.addChild(new DefaultExpandableRow("Main.java", "file"));
        src.addChild(new DefaultExpandableRow("Util.java", "file"));
        // Expansion must be set before the model is built. Main.java, at level 2, is then indented
        // 2 × 16 + 16 = 48 pixels.
        src.setExpanded(true);
        DefaultExpandableRow docs = new DefaultExpandableRow("docs", "folder");
        docs.addChild(new DefaultExpandableRow("guide.md", "file"));
        project.addChild(src);
        project.addChild(docs);
        project.addChild(new DefaultExpandableRow("README.md", "file"));
        project.setExpanded(true);
        root.addChild(project);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame("TreeTable");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.add(new JScrollPane(new TreeTable(new TreeTableModel(root, "Name", "Type"))));
                frame.setSize(400, 250);
                frame.setVisible(true);
            }
        });
    }
}
