package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableInfoOpenListener implements ActionListener
{
    private final TableInfoDialog owner;

    TableInfoOpenListener(TableInfoDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onOpenClicked(actionevent);
    }
}
