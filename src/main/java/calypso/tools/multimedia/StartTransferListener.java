package calypso.tools.multimedia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartTransferListener
  implements ActionListener
{
  private final OptionPanel dialog;

  StartTransferListener(OptionPanel dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent event)
  {
    if (!OptionPanel.hasSelectionsOf(this.dialog)) {
      return;
    }

    this.dialog.setWaitCursor(true);
    if (this.dialog.listener != null)
      this.dialog.listener.setMode(this.dialog.mode);
  }
}
