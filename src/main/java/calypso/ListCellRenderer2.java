/*
 * List cell renderer that keeps the default label rendering and holds the AccountCreateDialog it
 * was built for.
 */
package calypso;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ListCellRenderer2 extends DefaultListCellRenderer
{
    ListCellRenderer2(AccountCreateDialog panel)
    {
        this.panel = panel;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // The superclass configures this label for the cell, so returning this gives the standard
        // rendering unchanged.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        return this;
    }

    private final AccountCreateDialog panel;
}
