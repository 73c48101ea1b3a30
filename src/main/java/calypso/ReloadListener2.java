package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener2 implements ActionListener {
  private final KeyEntryPanel adaptee;

  ReloadListener2(KeyEntryPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    KeyEntryPanel.updateFromCombos(adaptee);
  }
}
