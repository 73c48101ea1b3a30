/*
 * Routes TransferDialog window events: closing calls onCancelRequested as if cancel were chosen,
 * and opening first runs the static triggerUtility helper, then focuses cancelButton.
 */
package calypso.Network.Dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OptionsWindowAdapter extends WindowAdapter
{
    private final TransferDialog owner;

    OptionsWindowAdapter(TransferDialog dialog)
    {
        owner = dialog;
    }

    public void windowClosing(WindowEvent windowevent)
    {
        owner.onCancelRequested();
    }

    public void windowOpened(WindowEvent windowevent)
    {
        TransferDialog.triggerUtility(owner);
        owner.cancelButton.requestFocus();
    }
}
