package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryManagerDialog_clearAllButton_actionAdapter implements ActionListener {
  private final EntryManagerDialog owner;

  EntryManagerDialog_clearAllButton_actionAdapter(EntryManagerDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    EntryManagerDialog.runClearAll(owner);
  }
}
