package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressCloseListener implements ActionListener
{
    private final ProgressDialog owner;

    ProgressCloseListener(ProgressDialog progressdialog)
    {
        owner = progressdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.closeDialog();
    }
}
