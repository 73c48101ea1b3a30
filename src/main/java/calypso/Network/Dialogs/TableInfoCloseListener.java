package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableInfoCloseListener implements ActionListener
{
    private final TableInfoDialog owner;

    TableInfoCloseListener(TableInfoDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onCloseClicked(actionevent);
    }
}
