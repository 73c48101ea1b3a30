package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableButtonListener implements ActionListener {
  private final KeyEntryPanel adaptee;

  DisableButtonListener(KeyEntryPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    KeyEntryPanel.updateEnablement(adaptee);
  }
}
