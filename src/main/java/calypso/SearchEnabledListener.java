package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchEnabledListener implements ActionListener {
  private final KeyEntryPanel adaptee;

  SearchEnabledListener(KeyEntryPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    KeyEntryPanel.setDeleteState(adaptee, false);
  }
}
