package calypso.tools.connection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the entries and, if that succeeds, disables saving and the default
 * state and updates the buttons.
 */

class ApplyActionListener2
      implements ActionListener
{
   private final ConnectionPanel owner;

   ApplyActionListener2(final ConnectionPanel owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
      if (ConnectionPanel.callClearEntries(this.owner))
      {
         this.owner.setSaveEnabled(false);
         ConnectionPanel.callUpdateButtons(this.owner);
         ConnectionPanel.callSetDefaultEnabled(this.owner, false);
      }
   }
}
