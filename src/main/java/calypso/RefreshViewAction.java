/*
 * Button handler that passes its ListSearchDialog to the static
 * ListSearchDialog.confirmSelectionFor, which holds all the confirm logic.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshViewAction implements ActionListener {
    private final ListSearchDialog view;

    RefreshViewAction(ListSearchDialog view) {
        this.view = view;
    }

    // Runs the dialog's confirm handling.
    public void actionPerformed(ActionEvent evt) {
        ListSearchDialog.confirmSelectionFor(view);
    }
}
