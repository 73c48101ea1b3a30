package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers confirm on double-click in the confirm-entry panel.
 */
class EntrySelectDialog_itemList_mouseAdapter extends MouseAdapter {
    private final EntrySelectDialog target;

    EntrySelectDialog_itemList_mouseAdapter(EntrySelectDialog target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            EntrySelectDialog.runConfirm(target);
        }
    }
}
