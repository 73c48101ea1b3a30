package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsCancelListener implements ActionListener
{
    private final NetworkSettingsDialog owner;

    SettingsCancelListener(NetworkSettingsDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onCancel(actionevent);
    }
}
