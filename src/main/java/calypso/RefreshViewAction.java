package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshViewAction implements ActionListener {
    private final ItemPickerDialog3 view;

    RefreshViewAction(ItemPickerDialog3 view) {
        this.view = view;
    }

    // Runs the dialog's confirm handling.
    public void actionPerformed(ActionEvent evt) {
        ItemPickerDialog3.confirmFrom(view);
    }
}
