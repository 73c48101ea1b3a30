package calypso.tools.connection;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the <code>Connection Dialog</code>'s frame when the user hits the X
 * button.
 */

class WindowCloseListener
      extends WindowAdapter
{
   private final ConnectionDialog3 owner;

   WindowCloseListener(final ConnectionDialog3 owner)
   {
      this.owner = owner;
   }

   @Override
   public void windowClosing(WindowEvent evt)
   {
      ConnectionDialog3.closeFrom(this.owner);
   }
}
