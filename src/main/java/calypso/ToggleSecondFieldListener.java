package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleSecondFieldListener implements ActionListener {
  private final CacheSettingsDialog adaptee;

  ToggleSecondFieldListener(CacheSettingsDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.sizeField.setEnabled(adaptee.sizeCheckBox.isSelected());
    adaptee.sizeField.setEditable(adaptee.sizeCheckBox.isSelected());
  }
}
