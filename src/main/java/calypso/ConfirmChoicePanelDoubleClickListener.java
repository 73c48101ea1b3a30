package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers confirm on double-click in the confirm-choice panel.
 */
class ConfirmChoicePanelDoubleClickListener extends MouseAdapter {
    private final ConfirmChoicePanel target;

    ConfirmChoicePanelDoubleClickListener(ConfirmChoicePanel target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            ConfirmChoicePanel.triggerConfirm(target);
        }
    }
}
