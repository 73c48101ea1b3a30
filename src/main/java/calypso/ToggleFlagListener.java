/*
 * Marks the owning AccountDialog3 busy and hides it only when validateAndSaveFor succeeds. It
 * clears the busy state afterwards whether or not the save succeeded.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleFlagListener implements ActionListener {

    private final AccountDialog3 owner;

    ToggleFlagListener(AccountDialog3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        AccountDialog3.setBusyFor(owner, true);
        if (AccountDialog3.validateAndSaveFor(owner)) {
            owner.setVisible(false);
        }
        AccountDialog3.setBusyFor(owner, false);
    }
}
