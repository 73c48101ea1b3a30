package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveFifthToThirdListener implements ActionListener {
  private final AccountDialog2 owner;

  MoveFifthToThirdListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.fifthList, owner.fifthValues, // src
        owner.thirdList, owner.thirdValues, // dst
        owner.fifthView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 1);
      // Move the selected items to the other side:
      ListTransfer.moveSelected(owner.fifthView, owner.thirdView);
    }
  }
}
