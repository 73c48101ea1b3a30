/*
 * Cancel handler for a SearchDialog2 that zeroes its result field and then hides the dialog.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetVisibleAction implements ActionListener {
    private final SearchDialog2 dialog;

    ResetVisibleAction(SearchDialog2 dialog) {
        this.dialog = dialog;
    }

    /** Clears the result and hides the dialog. */
    public void actionPerformed(ActionEvent e) {
        // Set before hiding, so code that reads result once the dialog is hidden sees 0.
        dialog.result = 0;
        dialog.setVisible(false);
    }
}
