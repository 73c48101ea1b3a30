package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdButtonCListener implements ActionListener {
  private final AccountDialog2 owner;

  ThirdButtonCListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.pendingKeys, owner.pendingValues, // src
        owner.uploadKeys, owner.uploadValues, // dst
        owner.pendingView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 0);
      // Move the selected items to the other side:
      ListTransfer.moveSelected(owner.pendingView, owner.uploadView);
    }
  }
}
