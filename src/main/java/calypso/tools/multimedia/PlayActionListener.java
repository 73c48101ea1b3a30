/*
 * On each action event, calls MediaPanel.triggerDialog with the panel captured at construction;
 * none of the event's details are read.
 */
package calypso.tools.multimedia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlayActionListener
  implements ActionListener
{
  private final MediaPanel panel;

  PlayActionListener(MediaPanel panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent event)
  {
    MediaPanel.triggerDialog(this.panel);
  }
}
