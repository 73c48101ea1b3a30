package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadOnlyOffListener implements ActionListener {
  private final KeyEntryPanel adaptee;

  ReadOnlyOffListener(KeyEntryPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    KeyEntryPanel.toggleSelection(adaptee, false);
  }
}
