package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboApplyListener implements ActionListener {
  private final KeyEntryPanel adaptee;

  ComboApplyListener(KeyEntryPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    KeyEntryPanel.onSelectionChanged(adaptee);
  }
}
