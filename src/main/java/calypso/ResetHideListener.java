/*
 * Calls reportIssueFor on the owning AccountCreateDialog and then hides the dialog. Hiding does
 * not depend on the result of that call.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetHideListener implements ActionListener {

    private final AccountCreateDialog owner;

    ResetHideListener(AccountCreateDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        AccountCreateDialog.reportIssueFor(owner);
        owner.setVisible(false);
    }
}
