package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideChangePasswordListener implements ActionListener {
  private final ChangePasswordDialog owner;

  HideChangePasswordListener(ChangePasswordDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    owner.setVisible(false);
  }
}
