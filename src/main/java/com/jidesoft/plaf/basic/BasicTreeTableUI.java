package com.jidesoft.plaf.basic;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * Basic UI of TreeTable. Hands its painting to a {@link BasicTreeTableUIDelegate}.
 */
public class BasicTreeTableUI extends BasicTableUI {
    private BasicTreeTableUIDelegate _delegate;

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // Made after super.installUI, which sets table and rendererPane.
        _delegate = new BasicTreeTableUIDelegate(table, rendererPane);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // BasicTableUI's own painting is never used.
        _delegate.paint(g, c);
    }
}
