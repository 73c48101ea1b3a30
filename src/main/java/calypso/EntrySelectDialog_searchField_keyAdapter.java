package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

//Forwards key events from a text field to the entry selection dialog
//so that it can decide what to do

class EntrySelectDialog_searchField_keyAdapter extends KeyAdapter {
  private final EntrySelectDialog adaptee;

  EntrySelectDialog_searchField_keyAdapter(EntrySelectDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
    EntrySelectDialog.runFilter(adaptee);
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      EntrySelectDialog.runConfirm(adaptee);
    }
  }
}
