/*
 * Forwards the OK action's event to the owning PasswordDialog's onOk.
 */
package calypso.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordOkListener
            implements ActionListener
    {
        private final PasswordDialog owner;

        PasswordOkListener(PasswordDialog dialog)
        {
            owner=dialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            owner.onOk(e);
        }
    }
