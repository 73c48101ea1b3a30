/*
 * Sends the bound action to WizardDialog.invokeSelectPage for its dialog, without looking at the
 * event.
 */
package calypso.tools.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsSaveListener implements ActionListener {
    private final WizardDialog dialog;

    SettingsSaveListener(WizardDialog owner) {
        dialog = owner;
    }

    public void actionPerformed(ActionEvent event) {
        WizardDialog.invokeSelectPage(dialog);
    }
}
