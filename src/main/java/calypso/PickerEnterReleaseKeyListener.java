package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PickerEnterReleaseKeyListener extends KeyAdapter {
  private final ItemPickerDialog3 owner;

  PickerEnterReleaseKeyListener(ItemPickerDialog3 pickerDialog) {
    this.owner = pickerDialog;
  }

  public void keyReleased(KeyEvent e) {
    ItemPickerDialog3.searchFrom(this.owner);
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      ItemPickerDialog3.confirmFrom(this.owner); 
  }
}
