package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleFieldListener implements ActionListener {
  private final CacheSettingsDialog adaptee;

  ToggleFieldListener(CacheSettingsDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.countField.setEnabled(adaptee.countCheckBox.isSelected());
    adaptee.countField.setEditable(adaptee.countCheckBox.isSelected());
  }
}
