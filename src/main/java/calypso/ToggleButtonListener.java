package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleButtonListener implements ActionListener {
  private final AccountDialog2 owner;

  ToggleButtonListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    AccountDialog2.loadSelection(owner);
  }
}
