/*
 * Calls SearchDialog2.handleOk for the owning dialog when Enter is pressed; every other key and
 * all releases do nothing.
 */
package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchEnterKeyListener extends KeyAdapter {
  private final SearchDialog2 owner;

  SearchEnterKeyListener(SearchDialog2 searchDialog) {
    this.owner = searchDialog;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      SearchDialog2.handleOk(this.owner); 
  }
}
