package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryManagerDialog_deleteCategoryButton_actionAdapter implements ActionListener {
  private final EntryManagerDialog owner;

  EntryManagerDialog_deleteCategoryButton_actionAdapter(EntryManagerDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    EntryManagerDialog.runDeleteCategory(owner);
  }
}
