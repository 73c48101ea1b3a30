package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickerConfirmListener implements ActionListener {
  private final PickerDialog owner;

  PickerConfirmListener(PickerDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    PickerDialog.confirmFor(owner);
  }
}
