package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectedRadioListener implements ActionListener
{
    private final TransferDialog owner;

    SelectedRadioListener(TransferDialog transferdialog)
    {
        owner = transferdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        TransferDialog.enableComboOf(owner, false);
    }
}
