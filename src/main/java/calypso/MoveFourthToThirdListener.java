package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveFourthToThirdListener implements ActionListener {
  private final AccountDialog2 owner;

  MoveFourthToThirdListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.fourthList, owner.fourthValues, // src
        owner.thirdList, owner.thirdValues, // dst
        owner.fourthView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 1);
      ListTransfer.moveSelected(owner.fourthView, owner.thirdView);
    }
  }
}
