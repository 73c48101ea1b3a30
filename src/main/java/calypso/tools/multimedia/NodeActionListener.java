/*
 * Listener bound to a MediaOptionsPanel; it keeps the panel reference, but its actionPerformed
 * body is empty, so events change nothing.
 */
package calypso.tools.multimedia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NodeActionListener
  implements ActionListener
{
  NodeActionListener(MediaOptionsPanel panel)
  {
    this.panel = panel;
  }

  private final MediaOptionsPanel panel;

  @Override
  public void actionPerformed(ActionEvent event)
  {

  }
}
