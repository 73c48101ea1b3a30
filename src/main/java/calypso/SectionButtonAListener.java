package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SectionButtonAListener implements ActionListener {
  private final AccountDialog2 owner;

  SectionButtonAListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.extraKeys, owner.extraValues, // src
        owner.timerKeys, owner.timerValues, // dst
        owner.extraView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 1);
      // Move the selected items to the other side:
      ListTransfer.moveSelected(owner.extraView, owner.sectionViewA);
    }
  }
}
