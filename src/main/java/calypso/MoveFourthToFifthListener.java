package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveFourthToFifthListener implements ActionListener {
  private final AccountDialog2 owner;

  MoveFourthToFifthListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.fourthList, owner.fourthValues, // src
        owner.fifthList, owner.fifthValues, // dst
        owner.fourthView, owner.firstListItems)) {
      ListTransfer.moveSelected(owner.fourthView, owner.fifthView);
    }
  }
}
