package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyWindowAction implements ActionListener {
    private final ItemEditDialog window;

    ApplyWindowAction(ItemEditDialog window) {
        this.window = window;
    }

    /** Moves the selected entries from list three to list four. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(window.listThreeKeys, window.listThreeValues,
                window.listFourKeys, window.listFourValues, window.entryList);
        if (ok) {
            ListTransfer.moveSelected(window.entryList, window.itemList);
        }
    }
}
