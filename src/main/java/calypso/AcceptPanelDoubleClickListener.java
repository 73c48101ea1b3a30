package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers the accept action on double-click in the accept panel.
 */
class AcceptPanelDoubleClickListener extends MouseAdapter {
    private final SearchDialog2 target;

    AcceptPanelDoubleClickListener(SearchDialog2 target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            SearchDialog2.handleOk(target);
        }
    }
}
