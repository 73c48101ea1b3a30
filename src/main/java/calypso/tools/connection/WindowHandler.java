package calypso.tools.connection;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Centres the dialog when it is opened and asks to save the changes when the
 * user hits the X button.
 */

class WindowHandler
      extends WindowAdapter
{
   private final ConnectionDialog owner;

   WindowHandler(final ConnectionDialog owner)
   {
      this.owner = owner;
   }

   // called after window is shown
   @Override
   public void windowOpened(WindowEvent evt)
   {
      ConnectionDialog.handleHelp(this.owner);
   }

   @Override
   public void windowClosing(WindowEvent evt)
   {
      ConnectionDialog.handleClose(this.owner);
   }
}
