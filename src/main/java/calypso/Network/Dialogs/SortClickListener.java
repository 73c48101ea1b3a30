/*
 * Sorts a NetworkListDialog's table when its header is single-clicked. The click's x position is
 * mapped to a view column and then to a model column before being passed to sortByColumnOf.
 */
package calypso.Network.Dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SortClickListener extends MouseAdapter
{
    private final NetworkListDialog owner;

    SortClickListener(NetworkListDialog dialog)
    {
        owner = dialog;
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        int i = owner.table.convertColumnIndexToModel(owner.table.getColumnModel().getColumnIndexAtX(mouseevent.getX()));
        // Clicks outside any column give -1, which convertColumnIndexToModel passes through
        // unchanged and which is then rejected here; double clicks are also ignored.
        if(i != -1 && mouseevent.getClickCount() == 1)
        {
            NetworkListDialog.sortByColumnOf(owner, i);
        }
    }
}
