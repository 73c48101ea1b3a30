package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers confirm-selection on double-click in the selection-confirm panel.
 */
class PbDoubleClickListener extends MouseAdapter {
    private final ListSearchDialog target;

    PbDoubleClickListener(ListSearchDialog target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            ListSearchDialog.confirmSelectionFor(target);
        }
    }
}
