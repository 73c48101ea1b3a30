/*
 * Handler that saves the panel's table and then its categories, turning off the save state only
 * when both saves report success.
 */
package calypso.tools.connection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the table and the categories, disabling saving if both succeed.
 */

class EnableActionListener2
      implements ActionListener
{
   private final ConnectionPanel owner;

   EnableActionListener2(final ConnectionPanel owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
      // Because && short-circuits, categories are saved only after the table save succeeds, and
      // saving stays enabled if either step fails.
      if (ConnectionPanel.callSaveTable(this.owner)
            && ConnectionPanel.callSaveCategories(this.owner))
      {
         this.owner.setSaveEnabled(false);
      }
   }
}
