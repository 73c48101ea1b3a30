package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickerModeListener implements ActionListener {
  private final PickerDialog owner;

  PickerModeListener(PickerDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    PickerDialog.refreshListFor(owner);
  }
}
