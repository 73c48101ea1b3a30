package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SectionButtonDListener implements ActionListener {
  private final AccountDialog2 owner;

  SectionButtonDListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.timerKeys, owner.timerValues, // src
        owner.extraKeys, owner.extraValues, // dst
        owner.sectionViewA, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 1);
      // Move the selected items to the other side:
      ListTransfer.moveSelected(owner.sectionViewA, owner.extraView);
    }
  }
}
