/*
 * On action, reverts the wizard's selected rows and then updates its button states.
 */
package calypso.tools.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetRefreshListener implements ActionListener {
    private final ToolWizardPanel wizard;

    ResetRefreshListener(ToolWizardPanel panel) {
        wizard = panel;
    }

    public void actionPerformed(ActionEvent event) {
        ToolWizardPanel.revertSelectedRowsFor(wizard);
        // The update runs after the revert, so it sees the reverted rows.
        ToolWizardPanel.updateButtonStatesFor(wizard);
    }
}
