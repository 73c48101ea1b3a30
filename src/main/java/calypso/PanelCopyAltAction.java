/*
 * Moves the selected entries of the profile dialog's trusted list back into its primary list, in
 * the direction opposite to PanelCopyAction. On success the dialog is flagged modified and
 * key-changed, and the keys tab receives the gathered entries with arguments false and 1.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class PanelCopyAltAction implements ActionListener {

	PanelCopyAltAction(ProfileDialog profiledialog) {
	    	this.owner = profiledialog;
	    }
	
	public void actionPerformed(ActionEvent actionevent) {
		ProfileDialog.setBusyCursorFor(owner, true);
		// Filled by ListMover; it is handed to the keys tab only after a successful move.
		Vector updated = new Vector(0);
		if (ListMover.moveSelectedInto(owner.seventhNames,
								owner.seventhIds,
								owner.sixthNames,
								owner.sixthIds,
								owner.trustedList,
								updated)) {
			ListTransfer.moveSelected(owner.trustedList, owner.primaryList);
			owner.setModified(true);
			owner.setKeyChanged(true);
			owner.keysTab.applyEntries(updated, false, 1);

		}

		ProfileDialog.setBusyCursorFor(owner, false);
	}
	
	private final ProfileDialog owner;
}
