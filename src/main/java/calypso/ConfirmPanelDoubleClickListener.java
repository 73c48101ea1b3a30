package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers the confirm action on double-click in the confirm panel.
 */
class ConfirmPanelDoubleClickListener extends MouseAdapter {
    private final ConfirmPanel target;

    ConfirmPanelDoubleClickListener(ConfirmPanel target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            ConfirmPanel.confirm(target);
        }
    }
}
