/*
 * Hides its WizardDialog with setVisible(false) whenever the bound action fires, without looking
 * at the event.
 */
package calypso.tools.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideWindowListener implements ActionListener {
    private final WizardDialog dialog;

    HideWindowListener(WizardDialog owner) {
        dialog = owner;
    }

    public void actionPerformed(ActionEvent event) {
        dialog.setVisible(false);
    }
}
