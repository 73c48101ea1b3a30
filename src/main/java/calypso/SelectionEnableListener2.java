/*
 * Selection listener that sets a SearchDialog2's okButton from the selection state of its list.
 */
package calypso;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionEnableListener2 implements ListSelectionListener {
    private final SearchDialog2 dialog;

    SelectionEnableListener2(SearchDialog2 dialog) {
        this.dialog = dialog;
    }

    /** OK is enabled only while an entry is selected. */
    public void valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still adjusting are skipped, so the button updates
        // once it settles; getSelectedIndex returns -1 when the list is empty.
        if (!e.getValueIsAdjusting()) {
            dialog.okButton.setEnabled(dialog.list.getSelectedIndex() > -1);
        }
    }
}
