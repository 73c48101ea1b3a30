/*
 * Moves the selected entries of the account dialog's third group list back into its first group
 * list. After a successful move it lowers the dialog's counter by the number of rows moved and
 * passes the gathered entries to the user panel.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class ListRemoveAction implements ActionListener {

	ListRemoveAction(AccountCreateDialog panel) {
		this.owner = panel;
	}

	public void actionPerformed(ActionEvent event) {
		AccountCreateDialog.setWaitCursorFor(owner, true);
		// Counted before ListTransfer changes the lists; for example, two selected rows lower the
		// counter by 2 once the move succeeds.
		int i = (owner.thirdGroupList.getSelectedIndices()).length;

		Vector updated = new Vector(0);
		if (ListMover.moveSelectedInto(owner.userRows,
								owner.userNameList,
								owner.groupNameCache,
								owner.groupValues,
								owner.thirdGroupList,
								updated)) {
			ListTransfer.moveSelected(owner.thirdGroupList, owner.firstGroupList);
			AccountCreateDialog.addToCounterFor(owner, -1 * i);
			owner.userPanel.applyEntries(updated, false, 0);
		}

		AccountCreateDialog.setWaitCursorFor(owner, false);
	}
	
	private final AccountCreateDialog owner;
}
