package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PbEnterKeyListener extends KeyAdapter {
  private final ListSearchDialog owner;

  PbEnterKeyListener(ListSearchDialog searchDialog) {
    this.owner = searchDialog;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      ListSearchDialog.confirmSelectionFor(this.owner);
    }
  }
}
