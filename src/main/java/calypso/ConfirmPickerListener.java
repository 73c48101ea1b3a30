package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmPickerListener implements ActionListener {
  private final PickerDialog owner;

  ConfirmPickerListener(PickerDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    PickerDialog.confirmFor(owner);
  }
}
