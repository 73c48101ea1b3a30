/*
 * A JTable whose cells all refuse editing, because isCellEditable returns false for every row and
 * column.
 */
package calypso.Network.Dialogs;

import javax.swing.JTable;

class NonEditableTable extends JTable
{
    private final NetworkListDialog owner;

    NonEditableTable(NetworkListDialog dialog)
    {
        owner = dialog;
    }

    public boolean isCellEditable(int i, int j)
    {
        return false;
    }
}
