/*
 * Moves only the selected entries of the account dialog's groups list into its keys list, the
 * selection-based counterpart of ReplaceAction. On success the user panel receives the gathered
 * entries with arguments true and 2.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class RunSearchAction implements ActionListener {
	RunSearchAction(AccountCreateDialog panel) {
    	this.owner = panel;
	}
	
	public void actionPerformed(ActionEvent actionevent) {
		AccountCreateDialog.setWaitCursorFor(owner, true);
		Vector updated = new Vector(0);
		// Source and target collections are the same as in ReplaceAction; only the selected rows
		// are moved.
		if (ListMover.moveSelectedInto(owner.groupIdCache,
								owner.groupNames,
								owner.groupRows,
								owner.groupSelection,
								owner.groupsList,
								updated)) {
			ListTransfer.moveSelected(owner.groupsList, owner.keysList);
			owner.userPanel.applyEntries(updated, true, 2);
		}
		AccountCreateDialog.setWaitCursorFor(owner, false);
	}
	
	private final AccountCreateDialog owner;
}
