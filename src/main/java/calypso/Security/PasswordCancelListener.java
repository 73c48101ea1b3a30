/*
 * Forwards the cancel action's event to the owning PasswordDialog's onCancel.
 */
package calypso.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordCancelListener
            implements ActionListener
    {
        private final PasswordDialog owner;

        PasswordCancelListener(PasswordDialog dialog)
        {
            owner=dialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            owner.onCancel(e);
        }
    }
