package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideAndRunListener implements ActionListener {
  private final MainPanelFrame owner;

  HideAndRunListener(MainPanelFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    owner.setVisible(false);
    MainPanelFrame.launchHidden(owner);
  }
}
