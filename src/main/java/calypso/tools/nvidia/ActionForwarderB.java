package calypso.tools.nvidia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderB implements ActionListener {
  private final BatchActionDialog dialog;

  ActionForwarderB(BatchActionDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    BatchActionDialog.callShowHelp(dialog);
  }
}
