package calypso.Network.Dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseListener extends WindowAdapter
{
    private final ProgressDialog2 owner;

    CloseListener(ProgressDialog2 dialog)
    {
        owner = dialog;
    }

    public void windowClosing(WindowEvent windowevent)
    {
        owner.closeDialog();
    }
}
