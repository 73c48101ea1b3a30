package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction implements ActionListener {
  private final PasswordChangeDialog adaptee;

  CancelAction(PasswordChangeDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onClose(e);
  }
}
