/*
 * Keeps a ListSearchDialog's OK button enabled only while its item list has a selection.
 */
package calypso;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionEnableListener implements ListSelectionListener {

    private final ListSearchDialog owner;

    ListSelectionEnableListener(ListSearchDialog owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still changing are skipped, so the button updates
        // once the selection settles.
        if (e.getValueIsAdjusting()) {
            return;
        }
        owner.okButton.setEnabled(owner.itemList.getSelectedIndex() > -1);
    }
}
