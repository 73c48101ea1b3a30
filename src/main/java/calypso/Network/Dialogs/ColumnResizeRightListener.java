/*
 * Forwards every mouse drag to ProxyEntryDialog.resizeColumn with argument 2 for the dialog given
 * at construction; the event itself is ignored.
 */
package calypso.Network.Dialogs;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ColumnResizeRightListener extends MouseMotionAdapter
{
    private final ProxyEntryDialog owner;

    ColumnResizeRightListener(ProxyEntryDialog dialog)
    {
        owner = dialog;
    }

    public void mouseDragged(MouseEvent mouseevent)
    {
        ProxyEntryDialog.resizeColumn(owner, 2);
    }
}
