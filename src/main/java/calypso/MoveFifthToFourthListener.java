package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveFifthToFourthListener implements ActionListener {
  private final AccountDialog2 owner;

  MoveFifthToFourthListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.firstListItems.clear();

    owner.remoteMode = true;

    if (ListMover.moveSelectedInto(owner.fifthList, owner.fifthValues, // src
        owner.fourthList, owner.fourthValues, // dst
        owner.fifthView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 1);
      ListTransfer.moveSelected(owner.fifthView, owner.fourthView);
    }
  }
}
