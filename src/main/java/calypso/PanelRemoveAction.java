/*
 * Moves the selected entries of the profile dialog's key list back into its group list box,
 * shifting the quaternary collections into the tertiary collections. A successful move flags the
 * dialog, gives the moved count back through addBytesFor and passes the gathered entries to the
 * keys tab.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class PanelRemoveAction implements ActionListener {
	PanelRemoveAction(ProfileDialog profiledialog) {
	    	this.owner = profiledialog;
	    }
	
	public void actionPerformed(ActionEvent actionevent) {
		ProfileDialog.setBusyCursorFor(owner, true);
		// Captured before ListTransfer changes the selection; for example, four rows give
		// addBytesFor(owner, -4).
		int i = (owner.keyList.getSelectedIndices()).length;
		Vector updated = new Vector(0);
		if (ListMover.moveSelectedInto(owner.quaternaryNames,
								owner.quaternaryIds,
								owner.tertiaryNames,
								owner.tertiaryIds,
								owner.keyList,
								updated)) {
			ListTransfer.moveSelected(owner.keyList, owner.groupListBox);
			owner.setModified(true);
			owner.setKeyChanged(true);
			ProfileDialog.addBytesFor(owner, -1 * i);
			owner.keysTab.applyEntries(updated, false, 0);
		}

		ProfileDialog.setBusyCursorFor(owner, false);
	}
	
	private final ProfileDialog owner;
}
