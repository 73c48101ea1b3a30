/*
 * Handles UpgradeDialog window events. Closing goes through closeDialogFor. Opening runs the
 * diagnostics, focuses cancel, disables the install button and both radio buttons, and preselects
 * resume so the dialog starts in a locked state.
 */
package calypso.Network.Dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SettingsWindowAdapter extends WindowAdapter
{
    private final UpgradeDialog owner;

    SettingsWindowAdapter(UpgradeDialog dialog)
    {
        owner = dialog;
    }

    public void windowClosing(WindowEvent windowevent)
    {
        UpgradeDialog.closeDialogFor(owner);
    }

    public void windowOpened(WindowEvent windowevent)
    {
        UpgradeDialog.showDiagnosticsFor(owner);
        owner.cancelButton.requestFocus();
        owner.installButton.setEnabled(false);
        owner.restartRadio.setEnabled(false);
        owner.resumeRadio.setEnabled(false);
        owner.resumeRadio.setSelected(true);
    }
}
