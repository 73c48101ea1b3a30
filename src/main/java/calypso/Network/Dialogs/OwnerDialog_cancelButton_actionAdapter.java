package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerDialog_cancelButton_actionAdapter implements ActionListener
{
    private final OwnerDialog owner;

    OwnerDialog_cancelButton_actionAdapter(OwnerDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onCancel(actionevent);
    }
}
