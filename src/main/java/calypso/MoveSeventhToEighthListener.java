package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveSeventhToEighthListener implements ActionListener {
  private final AccountDialog2 owner;

  MoveSeventhToEighthListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.seventhList, owner.seventhValues, // src
        owner.eighthList, owner.eighthValues, // dst
        owner.seventhView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 0);
      // Move the selected items to the other side:
      ListTransfer.moveSelected(owner.seventhView, owner.eighthView);
    }
  }
}
