/*
 * When the NetworkSettingsDialog window first opens, gives keyboard focus to its browseButton;
 * every other window event keeps WindowAdapter's empty behaviour.
 */
package calypso.Network.Dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InputWindowAdapter extends WindowAdapter
{
    private final NetworkSettingsDialog owner;

    InputWindowAdapter(NetworkSettingsDialog dialog)
    {
        owner = dialog;
    }

    public void windowOpened(WindowEvent windowevent)
    {
        owner.browseButton.requestFocus();
    }
}
