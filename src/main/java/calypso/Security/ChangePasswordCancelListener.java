/*
 * Forwards the cancel action's event to the owning ChangePasswordDialog's onCancel.
 */
package calypso.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangePasswordCancelListener
            implements ActionListener
    {
        private final ChangePasswordDialog owner;

        ChangePasswordCancelListener(ChangePasswordDialog dialog)
        {
            owner=dialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            owner.onCancel(e);
        }
    }
