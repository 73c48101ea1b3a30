package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SectionButtonBListener implements ActionListener {
  private final AccountDialog2 owner;

  SectionButtonBListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.typeOneKeys, owner.typeOneValues, // src
        owner.timerKeys, owner.timerValues, // dst
        owner.typeOneView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 1);
      ListTransfer.moveSelected(owner.typeOneView, owner.sectionViewA);
    }
  }
}
