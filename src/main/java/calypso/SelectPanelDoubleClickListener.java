package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers the select action on double-click in the select panel.
 */
class SelectPanelDoubleClickListener extends MouseAdapter {
    private final SelectPanel target;

    SelectPanelDoubleClickListener(SelectPanel target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            SelectPanel.triggerSelect(target);
        }
    }
}
