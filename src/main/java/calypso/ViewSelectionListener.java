/*
 * Selection listener that sets a ListSearchDialog's okButton from the selection state of its
 * itemList, ignoring events fired while the selection is still adjusting.
 */
package calypso;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ViewSelectionListener implements ListSelectionListener {
    private final ListSearchDialog view;

    ViewSelectionListener(ListSearchDialog view) {
        this.view = view;
    }

    // Enables the select button only while an item is selected.
    public void valueChanged(ListSelectionEvent evt) {
        if (evt.getValueIsAdjusting()) {
            return;
        }
        // getSelectedIndex returns -1 for an empty selection, which disables the button.
        view.okButton.setEnabled(view.itemList.getSelectedIndex() > -1);
    }
}
