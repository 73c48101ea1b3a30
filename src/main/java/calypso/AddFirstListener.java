package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddFirstListener implements ActionListener {
  private final AccountDialog2 owner;

  AddFirstListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.listOne, owner.listOneValues, // src
        owner.listTwo, owner.listTwoValues, // dst
        owner.listOneView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 2);
      // Move the selected items to the other side:
      ListTransfer.moveSelected(owner.listOneView, owner.listTwoView);
    }
  }
}
