package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyWindowSixthAction implements ActionListener {
    private final ItemEditDialog window;

    ApplyWindowSixthAction(ItemEditDialog window) {
        this.window = window;
    }

    /** Moves the selected entries from list four to list five. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(window.listFourKeys, window.listFourValues,
                window.listFiveKeys, window.listFiveValues, window.itemList);
        if (ok) {
            ListTransfer.moveSelected(window.itemList, window.tagList);
        }
    }
}
