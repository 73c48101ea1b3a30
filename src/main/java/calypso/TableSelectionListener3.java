package calypso;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener3 implements ListSelectionListener {
  private final KeyEntryPanel adaptee;

  TableSelectionListener3(KeyEntryPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting()) {
      return;
    }
    KeyEntryPanel.updateDetails(adaptee);
  }
}
