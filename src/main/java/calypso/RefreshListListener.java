package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListListener implements ActionListener {
  private final PickerDialog owner;

  RefreshListListener(PickerDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    PickerDialog.refreshListFor(owner);
  }
}
