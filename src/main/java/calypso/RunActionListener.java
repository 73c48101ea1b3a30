package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener implements ActionListener {
  private final ListPickerDialog adaptee;

  RunActionListener(ListPickerDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    ListPickerDialog.confirmSelectionOf(adaptee);
  }
}
