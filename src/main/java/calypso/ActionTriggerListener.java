package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTriggerListener implements ActionListener {
  private final ItemPickerDialog2 adaptee;

  ActionTriggerListener(ItemPickerDialog2 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    ItemPickerDialog2.confirm(adaptee);
  }
}
