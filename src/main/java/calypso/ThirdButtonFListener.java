package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdButtonFListener implements ActionListener {
  private final AccountDialog2 owner;

  ThirdButtonFListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.uploadKeys, owner.uploadValues, // src
        owner.queuedKeys, owner.queuedValues, // dst
        owner.uploadView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 0);
      ListTransfer.moveSelected(owner.uploadView, owner.queuedView);
    }
  }
}
