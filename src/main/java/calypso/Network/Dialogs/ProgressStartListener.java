package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressStartListener implements ActionListener
{
    private final ProgressDialog owner;

    ProgressStartListener(ProgressDialog progressdialog)
    {
        owner = progressdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.startWork();
    }
}
