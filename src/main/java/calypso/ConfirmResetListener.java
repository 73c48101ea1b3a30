package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ConfirmResetListener implements ActionListener {
  private final CacheSettingsDialog adaptee;

  ConfirmResetListener(CacheSettingsDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    if (JOptionPane.showConfirmDialog(adaptee, Messages.get(236), adaptee.getTitle(),
        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
      CacheSettingsDialog.checkLogFileOf(adaptee);
  }
}
