package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressStartListener implements ActionListener
{
    private final ProgressDialog owner;

    ProgressStartListener(ProgressDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.startWork();
    }
}
