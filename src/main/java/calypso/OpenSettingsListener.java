package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenSettingsListener implements ActionListener {
  private final MainPanelFrame owner;

  OpenSettingsListener(MainPanelFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    MainPanelFrame.openSettings(owner);
  }
}
