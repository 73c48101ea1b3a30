/*
 * Moves the selected entries of the profile dialog's primary list into its trusted list, shifting
 * the sixth names and ids into the seventh collections. On success the dialog is flagged modified
 * and key-changed, and the keys tab receives the gathered entries with arguments true and 1.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class PanelCopyAction implements ActionListener {
	
	PanelCopyAction(ProfileDialog profiledialog) {
	    	this.owner = profiledialog;
	    }
	
	public void actionPerformed(ActionEvent actionevent) {
		// The busy cursor is cleared at the end whether or not ListMover reports success.
		ProfileDialog.setBusyCursorFor(owner, true);
		Vector updated = new Vector(0);
		if (ListMover.moveSelectedInto(owner.sixthNames,
								owner.sixthIds,
								owner.seventhNames,
								owner.seventhIds,
								owner.primaryList,
								updated)) {
			ListTransfer.moveSelected(owner.primaryList, owner.trustedList);
			owner.setModified(true);
			owner.setKeyChanged(true);
			owner.keysTab.applyEntries(updated, true, 1);

		}
		
		ProfileDialog.setBusyCursorFor(owner, false);
	}
	
	private final ProfileDialog owner;
}
