package calypso.tools.connection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a row while the panel is marked busy, enabling saving if it succeeds.
 */

class RefreshActionListener2
      implements ActionListener
{
   private final ConnectionPanel owner;

   RefreshActionListener2(final ConnectionPanel owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
      ConnectionPanel.callSetBusy(this.owner, true);
      if (ConnectionPanel.callAddRow(this.owner))
      {
         this.owner.setSaveEnabled(true);
         ConnectionPanel.callUpdateButtons(this.owner);
      }
      ConnectionPanel.callSetBusy(this.owner, false);
   }
}
