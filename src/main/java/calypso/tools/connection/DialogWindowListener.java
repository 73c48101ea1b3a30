package calypso.tools.connection;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the dialog when the user hits the X button and focuses the refresh
 * button when it is opened.
 */

class DialogWindowListener
      extends WindowAdapter
{
   private final ServerSelectionDialog owner;

   DialogWindowListener(final ServerSelectionDialog owner)
   {
      this.owner = owner;
   }

   @Override
   public void windowClosing(WindowEvent evt)
   {
      ServerSelectionDialog.callClose(this.owner);
   }

   // called after window is shown
   @Override
   public void windowOpened(WindowEvent evt)
   {
      this.owner.refreshButton.requestFocus();
   }
}
