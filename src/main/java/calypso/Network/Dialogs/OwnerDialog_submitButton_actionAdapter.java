package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerDialog_submitButton_actionAdapter implements ActionListener
{
    private final OwnerDialog owner;

    OwnerDialog_submitButton_actionAdapter(OwnerDialog ownerdialog)
    {
        owner = ownerdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onSubmit(actionevent);
    }
}
