package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsBrowseListener implements ActionListener
{
    private final NetworkSettingsDialog owner;

    SettingsBrowseListener(NetworkSettingsDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onHelp(actionevent);
    }
}
