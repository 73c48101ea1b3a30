package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles double-click events in the confirm-row panel.
 */
class ConfirmRowPanelDoubleClickListener extends MouseAdapter {
    private final ListSearchDialog target;

    ConfirmRowPanelDoubleClickListener(ListSearchDialog target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            ListSearchDialog.confirmSelectionFor(target);
        }
    }
}
