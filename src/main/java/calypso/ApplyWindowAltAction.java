package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyWindowAltAction implements ActionListener {
    private final ItemEditDialog window;

    ApplyWindowAltAction(ItemEditDialog window) {
        this.window = window;
    }

    /** Moves the selected entries from list five to list four. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(window.listFiveKeys, window.listFiveValues,
                window.listFourKeys, window.listFourValues, window.tagList);
        if (ok) {
            ListTransfer.moveSelected(window.tagList, window.itemList);
        }
    }
}
