package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ArrowKeyListener extends KeyAdapter {
  private final ItemPickerDialog2 owner;

  ArrowKeyListener(ItemPickerDialog2 owner) {
    this.owner = owner;
  }

  public void keyReleased(KeyEvent event) {
    ItemPickerDialog2.searchFrom(owner);
  }

  public void keyPressed(KeyEvent event) {
    // ENTER confirms the selection:
    if (event.getKeyCode() == KeyEvent.VK_ENTER)
      ItemPickerDialog2.confirm(owner);
  }
}
