package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {
  private final SelectionDialog owner;
  
  ReloadListener(SelectionDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    SelectionDialog.refreshTable(owner);
  }
}
