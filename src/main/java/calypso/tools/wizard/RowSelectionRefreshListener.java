/*
 * Updates the wizard's button states through ToolWizardPanel.updateButtonStatesFor once a row
 * selection change is final.
 */
package calypso.tools.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionRefreshListener implements ListSelectionListener {
    private final ToolWizardPanel wizard;

    RowSelectionRefreshListener(ToolWizardPanel panel) {
        wizard = panel;
    }

    public void valueChanged(ListSelectionEvent event) {
        // Events fired while the selection is still adjusting are ignored, so each finished change
        // triggers one update.
        if(!event.getValueIsAdjusting())
            ToolWizardPanel.updateButtonStatesFor(wizard);
    }
}
