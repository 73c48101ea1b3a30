package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SectionButtonCListener implements ActionListener {
  private final AccountDialog2 owner;

  SectionButtonCListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    owner.remoteMode = true;

    owner.firstListItems.clear();

    if (ListMover.moveSelectedInto(owner.typeOneKeys, owner.typeOneValues, // src
        owner.extraKeys, owner.extraValues, // dst
        owner.typeOneView, owner.firstListItems)) {
      AccountDialog2.applyItems(owner, owner.firstListItems, 1);
      ListTransfer.moveSelected(owner.typeOneView, owner.extraView);
    }
  }
}
