package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadOnlyOnListener implements ActionListener {
  private final KeyEntryPanel adaptee;

  ReadOnlyOnListener(KeyEntryPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    KeyEntryPanel.toggleSelection(adaptee, true);
  }
}
