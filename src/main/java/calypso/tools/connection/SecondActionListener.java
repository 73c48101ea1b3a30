package calypso.tools.connection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends to the selected entries.
 */

class SecondActionListener
      implements ActionListener
{
   private final ConnectionDialog2 owner;

   SecondActionListener(final ConnectionDialog2 owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent evt)
   {
      ConnectionDialog2.callStartProcessing(this.owner);
   }
}
