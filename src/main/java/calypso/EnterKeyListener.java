package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {
  private final ItemPickerDialog2 owner;
  
  EnterKeyListener(ItemPickerDialog2 owner) {
    this.owner = owner;
  }
  
  public void keyPressed(KeyEvent event) {
    // ENTER confirms the selection:
    if(event.getKeyCode() == KeyEvent.VK_ENTER)
      ItemPickerDialog2.confirm(owner);
  }
}
