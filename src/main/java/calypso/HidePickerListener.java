package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HidePickerListener implements ActionListener {
  private final PickerDialog owner;

  HidePickerListener(PickerDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    owner.setVisible(false);
  }
}
