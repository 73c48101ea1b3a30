package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers the select action on double-click in the select panel.
 */
class SelectPanelDoubleClickListener extends MouseAdapter {
    private final ItemPickerDialog2 target;

    SelectPanelDoubleClickListener(ItemPickerDialog2 target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            ItemPickerDialog2.confirm(target);
        }
    }
}
