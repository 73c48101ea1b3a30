/*
 * Runs SearchDialog2.handleSearch for the owning dialog after every key release and handleOk on an
 * Enter press, so Enter triggers handleOk first and then handleSearch.
 */
package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchEnterReleaseKeyListener extends KeyAdapter {
  private final SearchDialog2 owner;

  SearchEnterReleaseKeyListener(SearchDialog2 searchDialog) {
    this.owner = searchDialog;
  }

  public void keyReleased(KeyEvent e) {
    SearchDialog2.handleSearch(this.owner);
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      SearchDialog2.handleOk(this.owner); 
  }
}
