package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdButtonEListener implements ActionListener {
  private final AccountDialog2 owner;

  ThirdButtonEListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.queuedKeys, owner.queuedValues, // src
        owner.pendingKeys, owner.pendingValues, // dst
        owner.queuedView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 0);
      // Move the selected items to the other side:
      ListTransfer.moveSelected(owner.queuedView, owner.pendingView);
    }
  }
}
