package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveFirstListener implements ActionListener {
  private final AccountDialog2 owner;

  RemoveFirstListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    // Move the selected items into list one:
    if (ListMover.moveSelectedInto(owner.listTwo, owner.listTwoValues, // src
        owner.listOne, owner.listOneValues, // dst
        owner.listTwoView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 2);
      ListTransfer.moveSelected(owner.listTwoView, owner.listOneView);
    }
  }
}
