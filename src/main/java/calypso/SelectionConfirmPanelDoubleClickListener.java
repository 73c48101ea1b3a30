package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers confirm-selection on double-click in the selection-confirm panel.
 */
class SelectionConfirmPanelDoubleClickListener extends MouseAdapter {
    private final SelectionConfirmPanel target;

    SelectionConfirmPanelDoubleClickListener(SelectionConfirmPanel target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            SelectionConfirmPanel.confirmSelectionFor(target);
        }
    }
}
