package calypso.tools.nvidia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderG implements ActionListener {
  private final BatchActionDialog dialog;

  ActionForwarderG(BatchActionDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    BatchActionDialog.callUpdateButtons(dialog);
  }
}
