package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdButtonBListener implements ActionListener {
  private final AccountDialog2 owner;

  ThirdButtonBListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.queuedKeys, owner.queuedValues, // src
        owner.uploadKeys, owner.uploadValues, // dst
        owner.queuedView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 0);
      // Move the selected items to the other side:
      ListTransfer.moveSelected(owner.queuedView, owner.uploadView);
    }
  }
}
