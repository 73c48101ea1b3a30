/*
 * Gives the owning TimeoutDialog's cancel button focus when the dialog window first opens.
 */
package calypso.Security;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TimeoutFocusAdapter
            extends WindowAdapter
{
    private final TimeoutDialog owner;

    TimeoutFocusAdapter(TimeoutDialog dialog)
    {
        owner=dialog;
    }

    public void windowOpened(WindowEvent e)
    {
        owner.cancelButton.requestFocus();
    }
}
