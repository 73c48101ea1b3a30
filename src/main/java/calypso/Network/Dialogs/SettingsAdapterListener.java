package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsAdapterListener implements ActionListener
{
    private final NetworkSettingsDialog owner;

    SettingsAdapterListener(NetworkSettingsDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onAdapterChanged(actionevent);
    }
}
