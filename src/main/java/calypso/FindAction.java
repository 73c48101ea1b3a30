/*
 * Moves the selected entries of the account dialog's alternate second group list into its
 * alternate first group list. When ListMover reports success, the entries it gathered go to the
 * user panel with arguments false and 1.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class FindAction implements ActionListener {
    FindAction(AccountCreateDialog panel) {
    	this.owner = panel;
	}

	public void actionPerformed(ActionEvent event) {
		// Starts empty and is filled by ListMover; it is read only when the move succeeds.
		Vector updated = new Vector(0);
		if (ListMover.moveSelectedInto(owner.keyRows,
								owner.keyList,
								owner.userIdCache,
								owner.userValues,
								owner.altSecondGroupList,
								updated)) {
			ListTransfer.moveSelected(owner.altSecondGroupList, 
									owner.altFirstGroupList);
			owner.userPanel.applyEntries(updated, false, 1);
		}
	}

	private final AccountCreateDialog owner;
}
