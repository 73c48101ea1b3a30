package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReverseWindowEntryAction implements ActionListener {
    private final ItemEditDialog window;

    ReverseWindowEntryAction(ItemEditDialog window) {
        this.window = window;
    }

    /** Moves all entries from list two to list one. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveAll(window.listTwoKeys, window.listTwoValues,
                window.listOneKeys, window.listOneValues, window.choiceList);
        if (ok) {
            ListTransfer.moveAll(window.choiceList, window.pageList);
        }
    }
}
