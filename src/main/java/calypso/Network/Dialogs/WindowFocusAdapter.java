/*
 * Handles ServerSetupDialog window events: closing goes through the static closeDialog helper,
 * while opening, and also onWindowFocus when it is called, moves keyboard focus to entryField.
 */
package calypso.Network.Dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowFocusAdapter extends WindowAdapter
{
    private final ServerSetupDialog owner;

    WindowFocusAdapter(ServerSetupDialog dialog)
    {
        owner = dialog;
    }

    public void windowClosing(WindowEvent windowevent)
    {
        ServerSetupDialog.closeDialog(owner);
    }

    public void windowOpened(WindowEvent windowevent)
    {
        owner.entryField.requestFocus();
    }

    public void onWindowFocus(WindowEvent windowevent)
    {
        owner.entryField.requestFocus();
    }
}
