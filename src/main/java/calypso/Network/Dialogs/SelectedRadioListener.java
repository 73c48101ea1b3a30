package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectedRadioListener implements ActionListener
{
    private final TransferDialog owner;

    SelectedRadioListener(TransferDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        TransferDialog.enableComboOf(owner, false);
    }
}
