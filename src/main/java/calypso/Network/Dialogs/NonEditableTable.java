package calypso.Network.Dialogs;

import javax.swing.JTable;

class NonEditableTable extends JTable
{
    private final NetworkListDialog owner;

    NonEditableTable(NetworkListDialog networklistdialog)
    {
        owner = networklistdialog;
    }

    public boolean isCellEditable(int i, int j)
    {
        return false;
    }
}
