package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressStopListener implements ActionListener
{
    private final ProgressDialog owner;

    ProgressStopListener(ProgressDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.stopWork();
    }
}
