package calypso.tools.connection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the help page.
 */

class FirstActionListener
      implements ActionListener
{
   private final ConnectionDialog2 owner;

   FirstActionListener(final ConnectionDialog2 owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent evt)
   {
      ConnectionDialog2.callShowHelp(this.owner);
   }
}
