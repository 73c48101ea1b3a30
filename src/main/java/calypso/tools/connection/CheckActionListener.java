/*
 * Button handler for a ConnectionPanel that asks the panel to clear its table, passing true, and
 * refreshes the button states only when the clear reports success.
 */
package calypso.tools.connection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the table and updates the buttons if that succeeds.
 */

class CheckActionListener
      implements ActionListener
{
   private final ConnectionPanel owner;

   CheckActionListener(final ConnectionPanel owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
      if (ConnectionPanel.callClearTable(this.owner, true))
      {
         ConnectionPanel.callUpdateButtons(this.owner);
      }
   }
}
