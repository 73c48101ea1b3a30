package calypso;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class EntrySelectDialog_itemList_selectionListener implements ListSelectionListener {

    private final EntrySelectDialog owner;

    EntrySelectDialog_itemList_selectionListener(EntrySelectDialog owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        owner.okButton.setEnabled(owner.itemList.getSelectedIndex() > -1);
    }
}
