package calypso.tools.connection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the dialog.
 */

class ThirdActionListener
      implements ActionListener
{
   private final ConnectionDialog2 owner;

   ThirdActionListener(final ConnectionDialog2 owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent evt)
   {
      ConnectionDialog2.callCloseDialog(this.owner);
   }
}
