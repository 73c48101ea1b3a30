/*
 * Closes the owning ProgressDialog through its closeDialog method when the user tries to close the
 * window; other window events do nothing.
 */
package calypso.Network.Dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConfirmWindowAdapter extends WindowAdapter
{
    private final ProgressDialog owner;

    ConfirmWindowAdapter(ProgressDialog dialog)
    {
        owner = dialog;
    }

    public void windowClosing(WindowEvent windowevent)
    {
        owner.closeDialog();
    }
}
