package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListClearListener implements ActionListener {
  private final SelectionDialog2 adaptee;

  ListClearListener(SelectionDialog2 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    SelectionDialog2.hideDialog(adaptee);
  }
}
