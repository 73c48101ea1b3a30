package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TableKeyListener extends KeyAdapter {
  private final KeyEntryPanel adaptee;

  TableKeyListener(KeyEntryPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_DELETE) {
      KeyEntryPanel.removeSelectedRows(adaptee);
    }
  }
}
