package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetViewAction implements ActionListener {
    private final ItemPickerDialog3 view;

    ResetViewAction(ItemPickerDialog3 view) {
        this.view = view;
    }

    // Clears the selected id and hides the dialog.
    public void actionPerformed(ActionEvent evt) {
        view.selectedId = 0;
        view.setVisible(false);
    }
}
