package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReverseWindowAltAction implements ActionListener {
    private final ItemEditDialog window;

    ReverseWindowAltAction(ItemEditDialog window) {
        this.window = window;
    }

    /** Moves all entries from list one to list two. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveAll(window.listOneKeys, window.listOneValues,
                window.listTwoKeys, window.listTwoValues, window.pageList);
        if (ok) {
            ListTransfer.moveAll(window.pageList, window.choiceList);
        }
    }
}
