/*
 * Sends the bound action to WizardDialog.invokeSave for its dialog, without looking at the event.
 */
package calypso.tools.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsResetListener implements ActionListener {
    private final WizardDialog dialog;

    SettingsResetListener(WizardDialog owner) {
        dialog = owner;
    }

    public void actionPerformed(ActionEvent event) {
        WizardDialog.invokeSave(dialog);
    }
}
