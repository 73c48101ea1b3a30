/*
 * Enables the WizardDialog's backButton on every list selection event, including events fired
 * while the selection is still adjusting.
 */
package calypso.tools.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SettingsEnableListener implements ListSelectionListener {
    private final WizardDialog dialog;

    SettingsEnableListener(WizardDialog owner) {
        dialog = owner;
    }

    public void valueChanged(ListSelectionEvent event) {
        event.getValueIsAdjusting();
        dialog.backButton.setEnabled(true);
    }
}
