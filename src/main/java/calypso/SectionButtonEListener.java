package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SectionButtonEListener implements ActionListener {
  private final AccountDialog2 owner;

  SectionButtonEListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.firstListItems.clear();

    owner.remoteMode = true;

    if (ListMover.moveSelectedInto(owner.timerKeys, owner.timerValues, // src
        owner.typeOneKeys, owner.typeOneValues, // dst
        owner.sectionViewA, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 1);
      ListTransfer.moveSelected(owner.sectionViewA, owner.typeOneView);
    }
  }
}
