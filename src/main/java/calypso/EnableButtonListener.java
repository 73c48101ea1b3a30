package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableButtonListener implements ActionListener {
  private final KeyEntryPanel adaptee;

  EnableButtonListener(KeyEntryPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    KeyEntryPanel.updateEnablement(adaptee);
  }
}
