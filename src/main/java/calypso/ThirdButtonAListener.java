package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdButtonAListener implements ActionListener {
  private final AccountDialog2 owner;

  ThirdButtonAListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.uploadKeys, owner.uploadValues, // src
        owner.pendingKeys, owner.pendingValues, // dst
        owner.uploadView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 0);
      // Move the selected items to the other side:
      ListTransfer.moveSelected(owner.uploadView, owner.pendingView);
    }
  }
}
