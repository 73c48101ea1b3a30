/*
 * Moves the selected trust list entries into the profile dialog's key list, using the fifth and
 * quaternary name and id collections. Because moveSelected gathers no entries, a successful move
 * only sets the modified and key-changed flags and leaves the keys tab alone.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelApplyAction implements ActionListener {
	PanelApplyAction(ProfileDialog profiledialog) {
	    	this.owner = profiledialog;
	}

	public void actionPerformed(ActionEvent actionevent) {
		ProfileDialog.setBusyCursorFor(owner, true);
		if (ListMover.moveSelected(owner.fifthNames,
								owner.fifthIds, 
								owner.quaternaryNames,
								owner.quaternaryIds,
								owner.trustList)) {
			ListTransfer.moveSelected(owner.trustList, owner.keyList);
			owner.setModified(true);
			owner.setKeyChanged(true);			
		}
		ProfileDialog.setBusyCursorFor(owner, false);
	}
	
	private final ProfileDialog owner;
}
