/*
 * A table cell renderer that draws cells as DefaultTableCellRenderer does, except that a focused
 * or selected cell gets the plain no-focus border. As a result, the table never shows a focus
 * rectangle around the active cell, while selection colouring from the superclass stays.
 */
package calypso.Network.Dialogs;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class FocusBorderRenderer extends DefaultTableCellRenderer
{
    private final NetworkListDialog owner;

    public FocusBorderRenderer(NetworkListDialog dialog)
    {
        owner = dialog;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Only the focus or selection case changes the border; the component is a JLabel because
        // DefaultTableCellRenderer returns itself.
        if(hasFocus || isSelected)
        {
            ((JLabel)component).setBorder(DefaultTableCellRenderer.noFocusBorder);
        }
        return component;
    }
}
