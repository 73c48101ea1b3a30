package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListSaveListener implements ActionListener {
  private final SelectionDialog2 adaptee;

  ListSaveListener(SelectionDialog2 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    SelectionDialog2.runSelectedFrom(adaptee);
  }
}
