/*
 * Action handler that ignores every event; it keeps a reference to its panel but never reads it.
 */
package calypso.tools.connection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Does nothing.
 */

class NoOpActionListener
      implements ActionListener
{
   private final ConnectionPanel owner;

   NoOpActionListener(final ConnectionPanel owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
   }
}
