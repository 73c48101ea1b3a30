package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseOnlyListener implements ActionListener {
  private final FilterDialog adaptee;

  CloseOnlyListener(FilterDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.setVisible(false);
  }
}
