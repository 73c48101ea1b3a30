package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickerHideListener implements ActionListener {
  private final PickerDialog owner;

  PickerHideListener(PickerDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    owner.setVisible(false);
  }
}
