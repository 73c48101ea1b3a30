package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener5 extends KeyAdapter {
  private final PickerDialog adaptee;

  EnterKeyListener5(PickerDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      PickerDialog.confirmFor(adaptee);
    }
  }
}
