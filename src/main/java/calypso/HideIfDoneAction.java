package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideIfDoneAction implements ActionListener {
    private final ItemEditDialog window;

    HideIfDoneAction(ItemEditDialog window) {
        this.window = window;
    }

    /** Hides the window only if the save step succeeded. */
    public void actionPerformed(ActionEvent e) {
        if (ItemEditDialog.saveFrom(window)) {
            window.setVisible(false);
        }
    }
}
