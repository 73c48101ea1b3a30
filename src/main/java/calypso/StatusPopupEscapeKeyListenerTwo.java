package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StatusPopupEscapeKeyListenerTwo extends KeyAdapter {
  private final StatusPopup owner;

  StatusPopupEscapeKeyListenerTwo(StatusPopup popup) {
    this.owner = popup;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      this.owner.hidePopup(); 
  }

  public void keyTyped(KeyEvent e) {}

  public void keyReleased(KeyEvent e) {}
}
