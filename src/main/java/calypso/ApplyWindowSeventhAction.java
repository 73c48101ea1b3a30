package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyWindowSeventhAction implements ActionListener {
    private final ItemEditDialog window;

    ApplyWindowSeventhAction(ItemEditDialog window) {
        this.window = window;
    }

    /** Moves the selected entries from list two to list one. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(window.listTwoKeys, window.listTwoValues,
                window.listOneKeys, window.listOneValues, window.choiceList);
        if (ok) {
            ListTransfer.moveSelected(window.choiceList, window.pageList);
        }
    }
}
