package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionListener2 implements ActionListener {
  private final KeyEntryPanel adaptee;

  ComboSelectionListener2(KeyEntryPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    KeyEntryPanel.setDeleteState(adaptee, true);
  }
}
