package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
  private final CacheSettingsDialog adaptee;

  ResetListener(CacheSettingsDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    CacheSettingsDialog.saveSettingsOf(adaptee);
  }
}
