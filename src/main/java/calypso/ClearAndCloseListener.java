package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAndCloseListener implements ActionListener {
  private final ListPickerDialog adaptee;

  ClearAndCloseListener(ListPickerDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.selected = "";
    adaptee.setVisible(false);
  }
}
