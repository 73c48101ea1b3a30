/*
 * Updates the wizard's button states once a row selection change is final.
 */
package calypso.tools.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionListener implements ListSelectionListener {
    private final ToolWizardPanel wizard;

    RowSelectionListener(ToolWizardPanel panel) {
        wizard = panel;
    }

    public void valueChanged(ListSelectionEvent event) {
        // Adjusting events are skipped, so updateButtonStatesFor runs once per completed selection
        // change.
        if(!event.getValueIsAdjusting())
            ToolWizardPanel.updateButtonStatesFor(wizard);
    }
}
