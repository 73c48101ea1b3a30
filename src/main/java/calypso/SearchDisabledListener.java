package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchDisabledListener implements ActionListener {
  private final KeyEntryPanel adaptee;

  SearchDisabledListener(KeyEntryPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    KeyEntryPanel.showColorPicker(adaptee);
  }
}
