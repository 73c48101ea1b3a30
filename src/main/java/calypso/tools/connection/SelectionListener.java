package calypso.tools.connection;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Updates the buttons when the table selection changes.
 */

class SelectionListener
      implements ListSelectionListener
{
   private final ConnectionDialog2 owner;

   SelectionListener(final ConnectionDialog2 owner)
   {
      this.owner = owner;
   }

   public void valueChanged(ListSelectionEvent e)
   {
      if (e.getValueIsAdjusting())
      {
         return;
      }
      ConnectionDialog2.callUpdateButtons(this.owner);
   }
}
