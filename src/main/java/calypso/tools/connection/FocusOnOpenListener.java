package calypso.tools.connection;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Gives the help button the focus when the window is opened.
 */

class FocusOnOpenListener
      extends WindowAdapter
{

   private final ConnectionDialog2 owner;

   FocusOnOpenListener(final ConnectionDialog2 owner)
   {
      this.owner = owner;
   }

   // called after window is shown
   @Override
   public void windowOpened(WindowEvent evt)
   {
      this.owner.helpButton.requestFocus();
   }
}
