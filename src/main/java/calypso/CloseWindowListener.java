package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseWindowListener implements ActionListener {
  private final AccountDialog2 owner;

  CloseWindowListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    /*
     * Any pending changes are flushed before
     * this dialog is hidden:
     */
    if (AccountDialog2.hasPendingChanges(owner))
      AccountDialog2.flushChanges(owner);

    owner.setVisible(false);
  }
}
