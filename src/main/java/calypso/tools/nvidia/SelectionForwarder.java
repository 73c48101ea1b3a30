package calypso.tools.nvidia;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionForwarder implements ListSelectionListener {
  private final BatchActionDialog dialog;

  SelectionForwarder(BatchActionDialog dialog) {
    this.dialog = dialog;
  }

  public void valueChanged(ListSelectionEvent event) {
    BatchActionDialog.callUpdateButtons(dialog);
  }
}
