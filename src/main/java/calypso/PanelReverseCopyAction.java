/*
 * Moves every entry of the profile dialog's key ring list, not just the selection, into its group
 * list, shifting the secondary collections into the primary collections. On success the dialog is
 * flagged modified and key-changed, and the keys tab receives the gathered entries with arguments
 * true and 2.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class PanelReverseCopyAction implements ActionListener {
	
	PanelReverseCopyAction(ProfileDialog profiledialog) {
	    	this.owner = profiledialog;
	    }
	
	public void actionPerformed(ActionEvent actionevent) {
		ProfileDialog.setBusyCursorFor(owner, true);
		Vector updated = new Vector(0);
		// moveAllInto and ListTransfer.moveAll work on the whole list, so the current selection
		// does not matter.
		if (ListMover.moveAllInto(owner.secondaryNames,
								owner.secondaryIds,
								owner.primaryNames,
								owner.primaryIds,
								owner.keyRingList,
								updated)) {
			ListTransfer.moveAll(owner.keyRingList, owner.groupList);
			owner.setModified(true);
			owner.setKeyChanged(true);
			owner.keysTab.applyEntries(updated, true, 2);

		}
		ProfileDialog.setBusyCursorFor(owner, false);
	}

	private final ProfileDialog owner;
}
