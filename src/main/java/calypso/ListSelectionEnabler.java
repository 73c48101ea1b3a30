package calypso;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionEnabler implements ListSelectionListener {
  private final ItemPickerDialog2 adaptee;

  ListSelectionEnabler(ItemPickerDialog2 adaptee) {
    this.adaptee = adaptee;
  }

  public void valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting()) {
      return;
    }
    adaptee.okButton.setEnabled(adaptee.list.getSelectedIndex() > -1);
  }
}
