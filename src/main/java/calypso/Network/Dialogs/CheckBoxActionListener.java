package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxActionListener implements ActionListener
{
    private final OwnerDialog owner;

    CheckBoxActionListener(OwnerDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        OwnerDialog.setCategoryEnabledFor(owner, owner.existingCheckBox.isSelected());
    }
}
