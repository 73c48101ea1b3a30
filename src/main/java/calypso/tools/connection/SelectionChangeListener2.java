/*
 * Keeps the panel's buttons in step with the table selection by calling the panel's button update
 * after each finished selection change.
 */
package calypso.tools.connection;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Updates the buttons when the table selection changes.
 */

class SelectionChangeListener2
      implements ListSelectionListener
{
   private final ConnectionPanel owner;

   SelectionChangeListener2(final ConnectionPanel owner)
   {
      this.owner = owner;
   }

   public void valueChanged(ListSelectionEvent e)
   {
      // Skipping adjusting events avoids refreshing on every step of a drag.
      if (e.getValueIsAdjusting())
      {
         return;
      }// end if
      ListSelectionModel lsm = (ListSelectionModel) e.getSource();
      // Both paths make the same call, so empty and non-empty selections refresh alike.
      if (lsm.isSelectionEmpty())
      {
         ConnectionPanel.callUpdateButtons(this.owner);
         return;
      }// end if
      ConnectionPanel.callUpdateButtons(this.owner);
      return;
   }
}
