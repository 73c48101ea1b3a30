package calypso.tools.nvidia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderD implements ActionListener {
  private final BatchActionDialog dialog;

  ActionForwarderD(BatchActionDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    BatchActionDialog.callRunOnSingleSelection(dialog);
  }
}
