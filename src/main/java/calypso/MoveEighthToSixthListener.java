package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveEighthToSixthListener implements ActionListener {
  private final AccountDialog2 owner;

  MoveEighthToSixthListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.eighthList, owner.eighthValues, // src
        owner.sixthList, owner.sixthValues, // dst
        owner.eighthView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 0);
      // Move the selected items to the other side:
      ListTransfer.moveSelected(owner.eighthView, owner.sixthView);
    }
  }
}
