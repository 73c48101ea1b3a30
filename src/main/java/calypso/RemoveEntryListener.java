package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveEntryListener implements ActionListener {
  private final MainWindow owner;

  RemoveEntryListener(MainWindow owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    MainWindow.runRemoveEntry(owner);
  }
}
