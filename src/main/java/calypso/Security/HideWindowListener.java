/*
 * Hides the TimeoutDialog without calling saveTimeout, so nothing entered in it is stored.
 */
package calypso.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideWindowListener
            implements ActionListener
    {
        private final TimeoutDialog owner;

        HideWindowListener(TimeoutDialog dialog)
        {
            owner=dialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            owner.setVisible(false);
        }
    }
