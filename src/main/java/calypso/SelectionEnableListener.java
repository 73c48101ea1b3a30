package calypso;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionEnableListener implements ListSelectionListener {

    private final EntrySelectDialog owner;

    SelectionEnableListener(EntrySelectDialog owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        owner.okButton.setEnabled(owner.itemList.getSelectedIndex() > -1);
    }
}
