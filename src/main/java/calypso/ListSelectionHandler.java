package calypso;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener {
  private final SelectionDialog2 adaptee;

  ListSelectionHandler(SelectionDialog2 adaptee) {
    this.adaptee = adaptee;
  }

  public void valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting()) {
      return;
    }
    SelectionDialog2.updateButtonsFrom(adaptee);
  }
}
