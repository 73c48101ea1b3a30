package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers the confirm action on double-click in the confirm panel.
 */
class ItemPickerDoubleClickListener extends MouseAdapter {
    private final ItemPickerDialog2 target;

    ItemPickerDoubleClickListener(ItemPickerDialog2 target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            ItemPickerDialog2.confirm(target);
        }
    }
}
