/*
 * Forwards every mouse drag to ProxyEntryDialog.resizeColumn with argument 1 for the dialog given
 * at construction; the event itself is ignored.
 */
package calypso.Network.Dialogs;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ColumnResizeLeftListener extends MouseMotionAdapter
{
    private final ProxyEntryDialog owner;

    ColumnResizeLeftListener(ProxyEntryDialog dialog)
    {
        owner = dialog;
    }

    public void mouseDragged(MouseEvent mouseevent)
    {
        ProxyEntryDialog.resizeColumn(owner, 1);
    }
}
