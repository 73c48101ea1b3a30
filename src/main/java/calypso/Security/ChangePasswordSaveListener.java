/*
 * Calls savePassword on the owning ChangePasswordDialog when the action fires. The event itself is
 * not passed on.
 */
package calypso.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangePasswordSaveListener
            implements ActionListener
    {
        private final ChangePasswordDialog owner;

        ChangePasswordSaveListener(ChangePasswordDialog dialog)
        {
            owner=dialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            owner.savePassword();
        }
    }
