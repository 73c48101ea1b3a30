package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableInfoOkListener implements ActionListener
{
    private final TableInfoDialog owner;

    TableInfoOkListener(TableInfoDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onOkClicked(actionevent);
    }
}
