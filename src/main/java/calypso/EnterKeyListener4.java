package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener4 extends KeyAdapter {
  private final ListPickerDialog adaptee;

  EnterKeyListener4(ListPickerDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      ListPickerDialog.confirmSelectionOf(adaptee);
    }
  }
}
