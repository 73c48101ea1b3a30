package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListLoadListener implements ActionListener {
  private final SelectionDialog2 adaptee;

  ListLoadListener(SelectionDialog2 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    SelectionDialog2.openDocumentFrom(adaptee);
  }
}
