/*
 * Handler that asks the panel to update the table's selected row; only when the update reports
 * success does it mark the panel as having unsaved changes and refresh the buttons.
 */
package calypso.tools.connection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Updates the selected row and enables saving if that succeeds.
 */

class EditRowActionListener
      implements ActionListener
{
   private final ConnectionPanel owner;

   EditRowActionListener(final ConnectionPanel owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
      if (ConnectionPanel.callUpdateRow(this.owner, this.owner.table
            .getSelectedRow()))
      {
         this.owner.setSaveEnabled(true);
         ConnectionPanel.callUpdateButtons(this.owner);
      }
   }
}
