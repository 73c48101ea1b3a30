/*
 * Moves the selected entries of the account dialog's keys list into its groups list, shifting the
 * group row and selection collections into the group id cache and names. The user panel then
 * receives the gathered entries with arguments false and 2.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class RemoveAction implements ActionListener {
	
	RemoveAction(AccountCreateDialog panel) {
    	this.owner = panel;
	}
	
	public void actionPerformed(ActionEvent actionevent) {
		AccountCreateDialog.setWaitCursorFor(owner, true);
		Vector updated = new Vector(0);
		// ListTransfer and the panel update run only if ListMover reports success.
		if (ListMover.moveSelectedInto(owner.groupRows,
								owner.groupSelection,
								owner.groupIdCache,
								owner.groupNames,
								owner.keysList,
								updated)) {
			ListTransfer.moveSelected(owner.keysList, owner.groupsList);
			owner.userPanel.applyEntries(updated, false, 2);
		}
		AccountCreateDialog.setWaitCursorFor(owner, false);
	}
	
	private final AccountCreateDialog owner;
}
