package calypso.tools.connection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles a user navigating to another category with the combo box.
 */

class NavigateActionListener
      implements ActionListener
{
   private final ConnectionPanel owner;

   NavigateActionListener(final ConnectionPanel owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
      if (this.owner.suppressEvents)
      {
         return;
      }
      // if the category cannot be selected, put the combo box back
      if (!(ConnectionPanel.callSelectCategory(this.owner)))
      {
         this.owner.categoryCombo.setSelectedIndex(ConnectionPanel
               .callIndexOfCategory(this.owner, this.owner.currentValue));
      }
   }
}
