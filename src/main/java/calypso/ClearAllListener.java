package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAllListener implements ActionListener {
  private final MainWindow owner;

  ClearAllListener(MainWindow owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    MainWindow.runClearAll(owner);
  }
}
