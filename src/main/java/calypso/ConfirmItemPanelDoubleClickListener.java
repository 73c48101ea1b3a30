package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers the confirm action on double-click in the confirm-item panel.
 */
class ConfirmItemPanelDoubleClickListener extends MouseAdapter {
    private final ConfirmItemPanel target;

    ConfirmItemPanelDoubleClickListener(ConfirmItemPanel target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            ConfirmItemPanel.confirmFor(target);
        }
    }
}
