package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyWindowFifthAction implements ActionListener {
    private final ItemEditDialog window;

    ApplyWindowFifthAction(ItemEditDialog window) {
        this.window = window;
    }

    /** Moves the selected entries from list five to list three. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(window.listFiveKeys, window.listFiveValues,
                window.listThreeKeys, window.listThreeValues, window.tagList);
        if (ok) {
            ListTransfer.moveSelected(window.tagList, window.entryList);
        }
    }
}
