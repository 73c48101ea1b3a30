package calypso;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class OrResizeListener extends ComponentAdapter {
  private final FilterDialog adaptee;

  OrResizeListener(FilterDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void componentResized(ComponentEvent e) {
    adaptee.onResized(e);
  }
}
