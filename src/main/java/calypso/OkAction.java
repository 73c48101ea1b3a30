package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkAction implements ActionListener {
  private final PasswordChangeDialog adaptee;

  OkAction(PasswordChangeDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onSubmit();
  }
}
