/*
 * Commits the account dialog's user panel and submits the dialog, all under a wait cursor. The
 * dialog is hidden only when submitFor reports success, so a failed submit leaves it open for
 * correction.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAction implements ActionListener {

	CloseAction(AccountCreateDialog panel) {
    	this.owner = panel;
	}
	
	public void actionPerformed(ActionEvent actionEvent) {
		AccountCreateDialog.setWaitCursorFor(owner, true);
		owner.userPanel.commit();
		if (AccountCreateDialog.submitFor(owner)) 
			owner.setVisible(false);
		AccountCreateDialog.setWaitCursorFor(owner, false);
	}
	
	private final AccountCreateDialog owner;
}
