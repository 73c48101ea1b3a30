package calypso.Network.Dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseListener extends WindowAdapter
{
    private final ProgressDialog2 owner;

    CloseListener(ProgressDialog2 progressdialog2)
    {
        owner = progressdialog2;
    }

    public void windowClosing(WindowEvent windowevent)
    {
        owner.closeDialog();
    }
}
