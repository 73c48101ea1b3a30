package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Drags the status popup: the press marks the origin, the release moves it. */
class PanelMouseListener extends MouseAdapter {
  private final StatusPopup adaptee;

  PanelMouseListener(StatusPopup adaptee) {
    this.adaptee = adaptee;
  }

  public void mousePressed(MouseEvent e) {
    StatusPopup.setOriginX(adaptee, e.getXOnScreen());
    StatusPopup.setOriginY(adaptee, e.getYOnScreen());
    originX = e.getXOnScreen();
    originY = e.getYOnScreen();
  }

  public void mouseReleased(MouseEvent e) {
    int x = StatusPopup.setDragX(adaptee, e.getXOnScreen());
    int y = StatusPopup.setDragY(adaptee, e.getYOnScreen());
    adaptee.setLocation(adaptee.getX() + x - originX, adaptee.getY() + y - originY);
  }

  private int originX;

  private int originY;
}
