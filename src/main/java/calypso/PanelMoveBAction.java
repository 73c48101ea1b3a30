/*
 * Moves the selected entries of the profile dialog's group list into its key ring list, the
 * reverse direction of PanelCopyBAction. On success the dialog is flagged modified and
 * key-changed, and the keys tab receives the gathered entries with arguments false and 2.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class PanelMoveBAction implements ActionListener {
	
	PanelMoveBAction(ProfileDialog profiledialog) {
	    	this.owner = profiledialog;
	    }
	
	public void actionPerformed(ActionEvent actionevent) {
		ProfileDialog.setBusyCursorFor(owner, true);
		Vector updated = new Vector(0);							
		// The primary collections are the source and the secondary collections the target here.
		if (ListMover.moveSelectedInto(owner.primaryNames,
								owner.primaryIds,
								owner.secondaryNames,
								owner.secondaryIds,
								owner.groupList,
								updated)) {
			ListTransfer.moveSelected(owner.groupList, owner.keyRingList);
			owner.setModified(true);
			owner.setKeyChanged(true);			
			owner.keysTab.applyEntries(updated, false, 2);								
		}
		ProfileDialog.setBusyCursorFor(owner, false);
	}
	
	private final ProfileDialog owner;
}
