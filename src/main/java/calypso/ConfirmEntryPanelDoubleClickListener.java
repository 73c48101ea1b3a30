package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers confirm on double-click in the confirm-entry panel.
 */
class ConfirmEntryPanelDoubleClickListener extends MouseAdapter {
    private final ConfirmEntryPanel target;

    ConfirmEntryPanelDoubleClickListener(ConfirmEntryPanel target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            ConfirmEntryPanel.runConfirm(target);
        }
    }
}
