package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PickerEnterKeyListener extends KeyAdapter {
  private final ItemPickerDialog3 owner;

  PickerEnterKeyListener(ItemPickerDialog3 pickerDialog) {
    this.owner = pickerDialog;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      ItemPickerDialog3.confirmFrom(this.owner); 
  }
}
