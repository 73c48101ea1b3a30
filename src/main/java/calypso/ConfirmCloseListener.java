package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmCloseListener implements ActionListener {
  private final AccountDialog2 owner;

  ConfirmCloseListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    AccountDialog2.setSubmitting(owner, true);

    // If both validateInput() and confirmChanges()
    //   return true, this dialog is closed.

    if (AccountDialog2.validateInput(owner) && AccountDialog2.confirmChanges(owner))
      owner.setVisible(false);

    AccountDialog2.setSubmitting(owner, false);
  }
}
