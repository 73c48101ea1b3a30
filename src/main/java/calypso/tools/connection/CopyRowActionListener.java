/*
 * Handler that asks the panel to move the table's selected row down one place; only when the move
 * reports success does it mark the panel as having unsaved changes and refresh the buttons.
 */
package calypso.tools.connection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the selected row and enables saving if that succeeds.
 */

class CopyRowActionListener
      implements ActionListener
{
   private final ConnectionPanel owner;

   CopyRowActionListener(final ConnectionPanel owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
      if (ConnectionPanel.callMoveRowDown(this.owner, this.owner.table
            .getSelectedRow()))
      {
         this.owner.setSaveEnabled(true);
         ConnectionPanel.callUpdateButtons(this.owner);
      }
   }
}
