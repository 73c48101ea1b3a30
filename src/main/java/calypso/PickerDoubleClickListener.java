package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers the confirm action on double-click in the confirm-item panel.
 */
class PickerDoubleClickListener extends MouseAdapter {
    private final PickerDialog target;

    PickerDoubleClickListener(PickerDialog target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            PickerDialog.confirmFor(target);
        }
    }
}
