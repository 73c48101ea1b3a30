package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangePasswordDialog_okButton_actionAdapter implements ActionListener {
  private final ChangePasswordDialog owner;

  ChangePasswordDialog_okButton_actionAdapter(ChangePasswordDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    // Hide the dialog once the entered passwords
    //   have been accepted:

    if (PasswordMatchDialog.verifyPasswords(owner.newPasswordField.getPassword(),
        owner.confirmPasswordField.getPassword(),
        owner.formPanel))
      owner.setVisible(false);

    return;
  }
}
