package calypso.Network.Dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InputWindowAdapter extends WindowAdapter
{
    private final NetworkSettingsDialog owner;

    InputWindowAdapter(NetworkSettingsDialog networksettingsdialog)
    {
        owner = networksettingsdialog;
    }

    public void windowOpened(WindowEvent windowevent)
    {
        owner.browseButton.requestFocus();
    }
}
