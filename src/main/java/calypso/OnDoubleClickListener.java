package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers confirm on double-click in the confirm-choice panel.
 */
class OnDoubleClickListener extends MouseAdapter {
    private final ListPickerDialog target;

    OnDoubleClickListener(ListPickerDialog target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            ListPickerDialog.confirmSelectionOf(target);
        }
    }
}
