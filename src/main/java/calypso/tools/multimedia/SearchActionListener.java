package calypso.tools.multimedia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchActionListener
  implements ActionListener
{
  private final OptionPanel dialog;

  SearchActionListener(OptionPanel dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent event)
  {
    OptionPanel.markPanelDone(this.dialog);
  }
}
