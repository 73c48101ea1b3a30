package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangePasswordDialog_cancelButton_actionAdapter implements ActionListener {
  private final ChangePasswordDialog owner;

  ChangePasswordDialog_cancelButton_actionAdapter(ChangePasswordDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    owner.setVisible(false);
  }
}
