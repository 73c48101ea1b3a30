/*
 * Serves one ListSearchDialog: every key release runs selectMatchFor, and an Enter press confirms
 * the selection.
 */
package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PickerEnterReleaseKeyListener extends KeyAdapter {
  private final ListSearchDialog owner;

  PickerEnterReleaseKeyListener(ListSearchDialog pickerDialog) {
    this.owner = pickerDialog;
  }

  /**
   * Fires for every key, Enter included, after its press was handled.
   */
  public void keyReleased(KeyEvent e) {
    ListSearchDialog.selectMatchFor(this.owner);
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      ListSearchDialog.confirmSelectionFor(this.owner); 
  }
}
