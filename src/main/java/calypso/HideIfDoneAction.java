package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideIfDoneAction implements ActionListener {
    private final AccountDialog3 window;

    HideIfDoneAction(AccountDialog3 window) {
        this.window = window;
    }

    /** Hides the window only if the save step succeeded. */
    public void actionPerformed(ActionEvent e) {
        // When validateAndSaveFor returns false, the window stays visible.
        if (AccountDialog3.validateAndSaveFor(window)) {
            window.setVisible(false);
        }
    }
}
