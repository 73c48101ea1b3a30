/*
 * Forwards keyboard events from a search field to its ListSearchDialog: each key release updates
 * the matching selection, and pressing Enter confirms it.
 */
package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyAdapter3 extends KeyAdapter {
   private final ListSearchDialog owner;

   EnterKeyAdapter3(ListSearchDialog owner) {
      this.owner = owner;
   }

   public void keyReleased(KeyEvent event) {
      ListSearchDialog.selectMatchFor(this.owner);
   }

   public void keyPressed(KeyEvent event) {
      // 10 is the Enter key
      if (event.getKeyCode() == 10) {
         ListSearchDialog.confirmSelectionFor(this.owner);
      }

   }
}
