package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsBrowseListener implements ActionListener
{
    private final NetworkSettingsDialog owner;

    SettingsBrowseListener(NetworkSettingsDialog networksettingsdialog)
    {
        owner = networksettingsdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onHelp(actionevent);
    }
}
