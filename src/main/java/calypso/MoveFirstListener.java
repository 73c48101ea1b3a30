package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveFirstListener implements ActionListener {
  private final AccountDialog2 owner;

  MoveFirstListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.firstListItems.clear();

    owner.remoteMode = true;

    if (ListMover.moveAllInto(owner.listOne, owner.listOneValues, // src
        owner.listTwo, owner.listTwoValues, // dst
        owner.listOneView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 2);
      ListTransfer.moveAll(owner.listOneView, owner.listTwoView);
    }
  }
}
