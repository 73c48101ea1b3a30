/*
 * On window close, hides the owning OwnerDialog through the static hideFrom helper; when the
 * window first opens, moves keyboard focus to the dialog's nameField so typing starts there.
 */
package calypso.Network.Dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogFocusAdapter extends WindowAdapter
{
    private final OwnerDialog owner;

    DialogFocusAdapter(OwnerDialog dialog)
    {
        owner = dialog;
    }

    public void windowClosing(WindowEvent windowevent)
    {
        OwnerDialog.hideFrom(owner);
    }

    public void windowOpened(WindowEvent windowevent)
    {
        owner.nameField.requestFocus();
    }
}
