package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener
{
    private final ProgressDialog2 owner;

    OkListener(ProgressDialog2 progressdialog2)
    {
        owner = progressdialog2;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.closeDialog();
    }
}
