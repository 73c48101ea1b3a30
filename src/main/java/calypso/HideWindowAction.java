/*
 * Button handler that hides its AccountDialog3 directly, skipping the validateAndSaveFor check
 * that HideIfDoneAction runs before hiding.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideWindowAction implements ActionListener {
    private final AccountDialog3 window;

    HideWindowAction(AccountDialog3 window) {
        this.window = window;
    }

    /** Hides the window. */
    public void actionPerformed(ActionEvent e) {
        window.setVisible(false);
    }
}
