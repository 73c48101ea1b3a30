package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StatusPopupEscapeKeyListenerThree extends KeyAdapter {
  private final StatusPopup owner;

  StatusPopupEscapeKeyListenerThree(StatusPopup popup) {
    this.owner = popup;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      this.owner.hidePopup(); 
  }

  public void keyTyped(KeyEvent e) {}

  public void keyReleased(KeyEvent e) {}
}
