/*
 * On action, applies the wizard's selected value and then updates its button states, so the update
 * runs after the change is applied.
 */
package calypso.tools.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveRefreshListener implements ActionListener {
    private final ToolWizardPanel wizard;

    SaveRefreshListener(ToolWizardPanel panel) {
        wizard = panel;
    }

    public void actionPerformed(ActionEvent event) {
        ToolWizardPanel.applySelectedValueFor(wizard);
        ToolWizardPanel.updateButtonStatesFor(wizard);
    }
}
