package calypso.tools.nvidia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderA implements ActionListener {
  private final BatchActionDialog dialog;

  ActionForwarderA(BatchActionDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    BatchActionDialog.callHideDialog(dialog);
  }
}
