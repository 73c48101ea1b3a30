package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValidateAction implements ActionListener {
    private final ProfileDialog panel;

    ValidateAction(ProfileDialog panel) {
        this.panel = panel;
    }

    /**
     * Moves the selected entries from the fourth list pair to the fifth
     * and marks the panel as modified and its key as changed.
     */
    public void actionPerformed(ActionEvent e) {
        ProfileDialog.setBusyCursorFor(panel, true);
        boolean ok = ListMover.moveSelected(panel.quaternaryNames,
                panel.quaternaryIds, panel.fifthNames, panel.fifthIds, panel.keyList);
        if (ok) {
            ListTransfer.moveSelected(panel.keyList, panel.trustList);
            // Both flags change only on success; a failed move leaves them as they were.
            panel.setModified(true);
            panel.setKeyChanged(true);
        }
        // The cursor is restored whether or not the move succeeded.
        ProfileDialog.setBusyCursorFor(panel, false);
    }
}
