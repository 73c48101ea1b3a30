package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles double-click events in the OK panel.
 */
class SearchDoubleClickListener extends MouseAdapter {
    private final SearchDialog2 target;

    SearchDoubleClickListener(SearchDialog2 target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            SearchDialog2.handleOk(target);
        }
    }
}
