package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadSelectionListener implements ActionListener {
  private final AccountDialog2 owner;

  LoadSelectionListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    AccountDialog2.loadSelection(owner);
  }
}
