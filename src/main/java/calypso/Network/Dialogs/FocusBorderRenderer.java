package calypso.Network.Dialogs;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class FocusBorderRenderer extends DefaultTableCellRenderer
{
    private final NetworkListDialog owner;

    public FocusBorderRenderer(NetworkListDialog networklistdialog)
    {
        owner = networklistdialog;
    }

    public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1, int i, int j)
    {
        Component component = super.getTableCellRendererComponent(jtable, obj, flag, flag1, i, j);
        if(flag1 || flag)
        {
            ((JLabel)component).setBorder(DefaultTableCellRenderer.noFocusBorder);
        }
        return component;
    }
}
