package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideWindowAction implements ActionListener {
    private final ItemEditDialog window;

    HideWindowAction(ItemEditDialog window) {
        this.window = window;
    }

    /** Hides the window. */
    public void actionPerformed(ActionEvent e) {
        window.setVisible(false);
    }
}
