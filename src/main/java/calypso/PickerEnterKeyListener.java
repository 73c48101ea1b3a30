/*
 * Confirms the selection of the dialog it was built with when Enter is pressed; every other key
 * and all releases are ignored.
 */
package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PickerEnterKeyListener extends KeyAdapter {
  private final ListSearchDialog owner;

  PickerEnterKeyListener(ListSearchDialog pickerDialog) {
    this.owner = pickerDialog;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      ListSearchDialog.confirmSelectionFor(this.owner); 
  }
}
