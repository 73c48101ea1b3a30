package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmptyActionListener implements ActionListener {
  private final KeyEntryPanel adaptee;

  EmptyActionListener(KeyEntryPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    KeyEntryPanel.updateEnablement(adaptee);
  }
}
