package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleThirdFieldListener implements ActionListener {
  private final CacheSettingsDialog adaptee;

  ToggleThirdFieldListener(CacheSettingsDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.ageField.setEnabled(adaptee.ageCheckBox.isSelected());
    adaptee.ageField.setEditable(adaptee.ageCheckBox.isSelected());
  }
}
