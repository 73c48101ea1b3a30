package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetAndHideListener implements ActionListener {
  private final ItemPickerDialog2 adaptee;

  ResetAndHideListener(ItemPickerDialog2 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.selectedName = "";
    adaptee.setVisible(false);
  }
}
