package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressCloseListener implements ActionListener
{
    private final ProgressDialog owner;

    ProgressCloseListener(ProgressDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.closeDialog();
    }
}
