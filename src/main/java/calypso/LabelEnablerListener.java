package calypso;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class LabelEnablerListener implements ListSelectionListener {
  private final ListPickerDialog adaptee;

  LabelEnablerListener(ListPickerDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting()) {
      return;
    }
    adaptee.okButton.setEnabled(adaptee.list.getSelectedIndex() > -1);
  }
}
