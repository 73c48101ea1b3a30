/*
 * Saves the TimeoutDialog's timeout first and then hides the dialog, so the value is stored even
 * though the window is only hidden, not disposed.
 */
package calypso.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideAndDismissListener
            implements ActionListener
    {
        private final TimeoutDialog owner;

        HideAndDismissListener(TimeoutDialog dialog)
        {
            owner=dialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            owner.saveTimeout();

            owner.setVisible(false);
        }
    }
