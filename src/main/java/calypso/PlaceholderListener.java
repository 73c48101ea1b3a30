package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlaceholderListener implements ActionListener {
  private final KeyEntryPanel adaptee;

  PlaceholderListener(KeyEntryPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    KeyEntryPanel.updateEnablement(adaptee);
  }
}
