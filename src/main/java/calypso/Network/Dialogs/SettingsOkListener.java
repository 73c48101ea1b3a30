package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsOkListener implements ActionListener
{
    private final NetworkSettingsDialog owner;

    SettingsOkListener(NetworkSettingsDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onOk(actionevent);
    }
}
