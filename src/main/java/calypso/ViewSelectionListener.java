package calypso;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ViewSelectionListener implements ListSelectionListener {
    private final ItemPickerDialog3 view;

    ViewSelectionListener(ItemPickerDialog3 view) {
        this.view = view;
    }

    // Enables the select button only while an item is selected.
    public void valueChanged(ListSelectionEvent evt) {
        if (evt.getValueIsAdjusting()) {
            return;
        }
        view.selectButton.setEnabled(view.itemList.getSelectedIndex() > -1);
    }
}
