package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyWindowThirdAction implements ActionListener {
    private final ItemEditDialog window;

    ApplyWindowThirdAction(ItemEditDialog window) {
        this.window = window;
    }

    /** Moves the selected entries from list three to list five. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(window.listThreeKeys, window.listThreeValues,
                window.listFiveKeys, window.listFiveValues, window.entryList);
        if (ok) {
            ListTransfer.moveSelected(window.entryList, window.tagList);
        }
    }
}
