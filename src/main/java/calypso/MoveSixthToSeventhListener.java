package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveSixthToSeventhListener implements ActionListener {
  private final AccountDialog2 owner;

  MoveSixthToSeventhListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.sixthList, owner.sixthValues, // src
        owner.seventhList, owner.seventhValues, // dst
        owner.sixthView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 0);
      ListTransfer.moveSelected(owner.sixthView, owner.seventhView);
    }
  }
}
