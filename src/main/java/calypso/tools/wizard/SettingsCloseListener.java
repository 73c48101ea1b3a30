/*
 * Sends the bound action to WizardDialog.invokeHelp for its dialog, without looking at the event.
 */
package calypso.tools.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsCloseListener implements ActionListener {
    private final WizardDialog dialog;

    SettingsCloseListener(WizardDialog owner) {
        dialog = owner;
    }

    public void actionPerformed(ActionEvent event) {
        WizardDialog.invokeHelp(dialog);
    }
}
