package calypso.Network.Dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ColumnHeaderClickListener extends MouseAdapter
{
    private final TableInfoDialog owner;

    ColumnHeaderClickListener(TableInfoDialog dialog)
    {
        owner = dialog;
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        int i = owner.table.convertColumnIndexToModel(owner.table.getColumnModel().getColumnIndexAtX(mouseevent.getX()));
        if(i != -1 && mouseevent.getClickCount() == 1)
        {
            TableInfoDialog.sortByColumn(owner, i);
        }
    }
}
