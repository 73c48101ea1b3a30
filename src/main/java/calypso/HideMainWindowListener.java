package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideMainWindowListener implements ActionListener {
  private final MainWindow owner;

  HideMainWindowListener(MainWindow owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    owner.setVisible(false);
  }
}
