/*
 * Sends the bound action to WizardDialog.invokeBack for its dialog, without looking at the event.
 */
package calypso.tools.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsApplyListener implements ActionListener {
    private final WizardDialog dialog;

    SettingsApplyListener(WizardDialog owner) {
        dialog = owner;
    }

    public void actionPerformed(ActionEvent event) {
        WizardDialog.invokeBack(dialog);
    }
}
