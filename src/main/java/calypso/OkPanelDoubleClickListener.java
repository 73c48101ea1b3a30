package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles double-click events in the OK panel.
 */
class OkPanelDoubleClickListener extends MouseAdapter {
    private final OkPanel target;

    OkPanelDoubleClickListener(OkPanel target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            OkPanel.handleOk(target);
        }
    }
}
