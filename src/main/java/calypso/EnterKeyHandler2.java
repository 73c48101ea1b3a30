package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

//Forwards key events from a text field to the entry selection dialog
//so that it can decide what to do

class EnterKeyHandler2 extends KeyAdapter {
  private final EntrySelectDialog adaptee;

  EnterKeyHandler2(EntrySelectDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
    EntrySelectDialog.doKeys(adaptee);
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      EntrySelectDialog.doEnter(adaptee);
    }
  }
}
