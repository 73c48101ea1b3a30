/*
 * Holds a MediaOptionsPanel reference for its lifetime; the actionPerformed body is empty, so
 * firing it leaves state unchanged.
 */
package calypso.tools.multimedia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NodeResetListener
  implements ActionListener
{
  private final MediaOptionsPanel panel;

  NodeResetListener(MediaOptionsPanel panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent event)
  {

  }
}
