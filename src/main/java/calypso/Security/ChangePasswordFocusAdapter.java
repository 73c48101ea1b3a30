/*
 * Moves keyboard focus to the owning dialog's newPasswordField when its window first opens.
 */
package calypso.Security;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ChangePasswordFocusAdapter
            extends WindowAdapter
{
    private final ChangePasswordDialog owner;

    ChangePasswordFocusAdapter(ChangePasswordDialog dialog)
    {
        owner=dialog;
    }

    public void windowOpened(WindowEvent e)
    {
        owner.newPasswordField.requestFocus();
    }
}
