package calypso.tools.nvidia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderE implements ActionListener {
  private final BatchActionDialog dialog;

  ActionForwarderE(BatchActionDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    BatchActionDialog.callRunOnSelection(dialog);
  }
}
