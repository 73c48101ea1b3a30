package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyWindowReverseAction implements ActionListener {
    private final ItemEditDialog window;

    ApplyWindowReverseAction(ItemEditDialog window) {
        this.window = window;
    }

    /** Moves the selected entries from list four to list three. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(window.listFourKeys, window.listFourValues,
                window.listThreeKeys, window.listThreeValues, window.itemList);
        if (ok) {
            ListTransfer.moveSelected(window.itemList, window.entryList);
        }
    }
}
