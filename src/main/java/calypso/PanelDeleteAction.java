/*
 * Moves the selected entries of the profile dialog's trust list into its group list box, shifting
 * the fifth names and ids into the tertiary collections. A successful move also returns the moved
 * count through addBytesFor and passes the gathered entries to the keys tab.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class PanelDeleteAction implements ActionListener {
	PanelDeleteAction(ProfileDialog profiledialog) {
	    	this.owner = profiledialog;
	    }
	
	public void actionPerformed(ActionEvent actionevent) {
		ProfileDialog.setBusyCursorFor(owner, true);
		Vector updated = new Vector(0);
		// Read before the rows move; for example, five selected rows lead to addBytesFor(owner,
		// -5).
		int i = (owner.trustList.getSelectedIndices()).length;
		if (ListMover.moveSelectedInto(owner.fifthNames,
								owner.fifthIds,
								owner.tertiaryNames,
								owner.tertiaryIds,
								owner.trustList,
								updated)) {
			ListTransfer.moveSelected(owner.trustList, owner.groupListBox);	
			owner.setModified(true);
			owner.setKeyChanged(true);
			ProfileDialog.addBytesFor(owner, -1 * i);
			owner.keysTab.applyEntries(updated, false, 0);
		}

		ProfileDialog.setBusyCursorFor(owner, false);
	}
	
	private final ProfileDialog owner;
}
