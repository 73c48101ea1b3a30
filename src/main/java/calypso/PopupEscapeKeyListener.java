package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PopupEscapeKeyListener extends KeyAdapter {
  private final StatusPopup owner;

  PopupEscapeKeyListener(StatusPopup popup) {
    this.owner = popup;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      this.owner.close(); 
  }

  public void keyTyped(KeyEvent e) {}

  public void keyReleased(KeyEvent e) {}
}
