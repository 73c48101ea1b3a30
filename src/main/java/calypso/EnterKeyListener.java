package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {
  private final ItemPickerDialog owner;
  
  EnterKeyListener(ItemPickerDialog owner) {
    this.owner = owner;
  }
  
  public void keyPressed(KeyEvent event) {
    // ENTER confirms the selection:
    if(event.getKeyCode() == KeyEvent.VK_ENTER)
      ItemPickerDialog.triggerSelect(owner);
  }
}
