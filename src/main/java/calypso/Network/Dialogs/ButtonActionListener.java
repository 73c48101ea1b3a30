package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener
{
    private final OwnerDialog owner;

    ButtonActionListener(OwnerDialog ownerdialog)
    {
        owner = ownerdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onHelp(actionevent);
    }
}
