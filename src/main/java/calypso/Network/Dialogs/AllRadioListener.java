package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllRadioListener implements ActionListener
{
    private final TransferDialog owner;

    AllRadioListener(TransferDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        TransferDialog.enableComboOf(owner, true);
    }
}
