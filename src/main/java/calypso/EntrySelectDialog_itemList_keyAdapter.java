package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EntrySelectDialog_itemList_keyAdapter extends KeyAdapter {
  private final EntrySelectDialog adaptee;

  EntrySelectDialog_itemList_keyAdapter(EntrySelectDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      EntrySelectDialog.runConfirm(adaptee);
    }
  }
}
