package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyWindowFourthAction implements ActionListener {
    private final ItemEditDialog window;

    ApplyWindowFourthAction(ItemEditDialog window) {
        this.window = window;
    }

    /** Moves the selected entries from list one to list two. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(window.listOneKeys, window.listOneValues,
                window.listTwoKeys, window.listTwoValues, window.pageList);
        if (ok) {
            ListTransfer.moveSelected(window.pageList, window.choiceList);
        }
    }
}
