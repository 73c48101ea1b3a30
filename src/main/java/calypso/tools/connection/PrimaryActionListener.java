/*
 * Forwards every action event to the static ConnectionDialog.handleSave with its owning dialog,
 * without inspecting the event.
 */
package calypso.tools.connection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Just calls <code>handleSave</code> on the owning dialog.
 */

class PrimaryActionListener
      implements ActionListener
{
   private final ConnectionDialog owner;

   PrimaryActionListener(final ConnectionDialog owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent evt)
   {
      ConnectionDialog.handleSave(owner);
   }
}
