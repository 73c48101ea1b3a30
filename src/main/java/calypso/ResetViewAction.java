package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetViewAction implements ActionListener {
    private final ListSearchDialog view;

    ResetViewAction(ListSearchDialog view) {
        this.view = view;
    }

    // Clears the selected id and hides the dialog.
    public void actionPerformed(ActionEvent evt) {
        // The result is zeroed before hiding, so anything reading it after the dialog closes sees
        // 0.
        view.result = 0;
        view.setVisible(false);
    }
}
