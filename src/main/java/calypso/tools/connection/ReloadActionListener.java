/*
 * Handler that asks the panel to remove its selected rows and refreshes the button states only
 * when the removal reports success; on failure nothing else changes.
 */
package calypso.tools.connection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the rows and updates the buttons if that succeeds.
 */

class ReloadActionListener
      implements ActionListener
{
   private final ConnectionPanel owner;

   ReloadActionListener(final ConnectionPanel owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
      if (ConnectionPanel.callRemoveSelectedRows(this.owner))
      {
         ConnectionPanel.callUpdateButtons(this.owner);
      }
   }
}
