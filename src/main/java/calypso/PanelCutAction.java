/*
 * Moves the selected entries of the profile dialog's certificate list into its primary list,
 * shifting the eighth names and ids into the sixth collections. On success the dialog is flagged
 * modified and key-changed, and the keys tab receives the gathered entries with arguments false
 * and 1.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class PanelCutAction implements ActionListener {
	
	PanelCutAction(ProfileDialog profiledialog) {
	    	this.owner = profiledialog;
	    }
	
	public void actionPerformed(ActionEvent actionevent) {
		ProfileDialog.setBusyCursorFor(owner, true);
		Vector updated = new Vector(0);
		// ListTransfer and the flag updates run only when this call reports success.
		if (ListMover.moveSelectedInto(owner.eighthNames,
								owner.eighthIds,
								owner.sixthNames,			
								owner.sixthIds,
								owner.certificateList,
								updated)) {
			ListTransfer.moveSelected(owner.certificateList, owner.primaryList);
			owner.setModified(true);
			owner.setKeyChanged(true);
			owner.keysTab.applyEntries(updated, false, 1);

		}

		ProfileDialog.setBusyCursorFor(owner, false);
	}

	private final ProfileDialog owner;
}
