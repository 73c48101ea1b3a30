/*
 * Handler for the search action that, like the other OptionPanel listeners, only calls
 * OptionPanel.markPanelDone on its stored panel.
 */
package calypso.tools.multimedia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchActionListener
  implements ActionListener
{
  private final OptionPanel panel;

  SearchActionListener(OptionPanel panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent event)
  {
    OptionPanel.markPanelDone(this.panel);
  }
}
