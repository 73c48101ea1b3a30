package calypso.tools.multimedia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectActionListener
  implements ActionListener
{
  private final OptionPanel dialog;

  ConnectActionListener(OptionPanel dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent event)
  {
    OptionPanel.markPanelDone(this.dialog);
  }
}
