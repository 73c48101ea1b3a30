/*
 * Passes every mouse click, with its event, to the owning ProxyEntryDialog's addToTarget method;
 * press, release and other mouse events are ignored.
 */
package calypso.Network.Dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HeaderMouseAdapter extends MouseAdapter
{
    ProxyEntryDialog owner;

    HeaderMouseAdapter(ProxyEntryDialog dialog)
    {
        owner = dialog;
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        owner.addToTarget(mouseevent);
    }
}
