/*
 * Keeps the MediaOptionsPanel passed at construction; actionPerformed has an empty body, so events
 * reaching it have no effect.
 */
package calypso.tools.multimedia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NodeCloseListener
  implements ActionListener
{
  private final MediaOptionsPanel panel;

  NodeCloseListener(MediaOptionsPanel panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent event)
  {

  }
}
