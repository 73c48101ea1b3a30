package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveSeventhToSixthListener implements ActionListener {
  private final AccountDialog2 owner;

  MoveSeventhToSixthListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.seventhList, owner.seventhValues, // src
        owner.sixthList, owner.sixthValues, // dst
        owner.seventhView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 0);
      // Move the selected items to the other side:
      ListTransfer.moveSelected(owner.seventhView, owner.sixthView);
    }
  }
}
