/*
 * Starts a transfer from an OptionPanel button: it returns at once unless the panel reports
 * selections, then shows the wait cursor and passes the panel's mode to its listener when one is
 * set.
 */
package calypso.tools.multimedia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartTransferListener
  implements ActionListener
{
  private final OptionPanel panel;

  StartTransferListener(OptionPanel panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent event)
  {
    if (!OptionPanel.hasSelectionsOf(this.panel)) {
      return;
    }

    this.panel.setWaitCursor(true);
    if (this.panel.listener != null)
      this.panel.listener.setMode(this.panel.mode);
  }
}
