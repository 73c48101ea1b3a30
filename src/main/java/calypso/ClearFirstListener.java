package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearFirstListener implements ActionListener {
  private final AccountDialog2 owner;

  ClearFirstListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.firstListItems.clear();

    owner.remoteMode = true;

    if (ListMover.moveAllInto(owner.listTwo, owner.listTwoValues, // src
        owner.listOne, owner.listOneValues, // dst
        owner.listTwoView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 2);
      // Move all items to the other side:
      ListTransfer.moveAll(owner.listTwoView, owner.listOneView);
    }
  }
}
