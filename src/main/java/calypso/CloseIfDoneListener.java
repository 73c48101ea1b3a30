/*
 * Handles a click on an EntryDialog by marking it busy, hiding it only when validateDialog accepts
 * its contents, and then clearing the busy state whether or not validation passed.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseIfDoneListener implements ActionListener {

    private final EntryDialog owner;

    CloseIfDoneListener(EntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        EntryDialog.applyBusy(owner, true);
        if (EntryDialog.validateDialog(owner)) {
            owner.setVisible(false);
        }
        EntryDialog.applyBusy(owner, false);
    }
}
