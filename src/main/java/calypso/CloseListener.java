package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
  private final CacheSettingsDialog adaptee;

  CloseListener(CacheSettingsDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.setVisible(false);
  }
}
