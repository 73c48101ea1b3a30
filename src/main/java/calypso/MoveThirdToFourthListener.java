package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveThirdToFourthListener implements ActionListener {
  private final AccountDialog2 owner;

  MoveThirdToFourthListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.thirdList, owner.thirdValues, // src
        owner.fourthList, owner.fourthValues, // dst
        owner.thirdView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 1);
      // Move the selected items to the other side:
      ListTransfer.moveSelected(owner.thirdView, owner.fourthView);
    }
  }
}
