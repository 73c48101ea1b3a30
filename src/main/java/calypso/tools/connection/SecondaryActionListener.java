/*
 * Forwards every action event to the static ConnectionDialog.handleClose with its owning dialog,
 * without inspecting the event.
 */
package calypso.tools.connection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Just calls <code>handleClose</code> on the owning dialog.
 */

class SecondaryActionListener
      implements ActionListener
{
   private final ConnectionDialog owner;

   SecondaryActionListener(final ConnectionDialog owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent evt)
   {
      ConnectionDialog.handleClose(owner);
   }
}
