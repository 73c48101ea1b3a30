/*
 * Moves the selected entries of the profile dialog's certificate list into its trusted list,
 * shifting the eighth collections into the seventh collections. Because moveSelected gathers no
 * entries, success only sets the modified and key-changed flags and leaves the keys tab alone.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelReplaceAction implements ActionListener {
	PanelReplaceAction(ProfileDialog profiledialog) {
	    	this.owner = profiledialog;
	    }
	
	public void actionPerformed(ActionEvent actionevent) {
		ProfileDialog.setBusyCursorFor(owner, true);
		
		if (ListMover.moveSelected(owner.eighthNames,
								owner.eighthIds, 
								owner.seventhNames,
								owner.seventhIds,
								owner.certificateList)) {
			ListTransfer.moveSelected(owner.certificateList, owner.trustedList);
			owner.setModified(true);
			owner.setKeyChanged(true);
		}

		ProfileDialog.setBusyCursorFor(owner, false);
	}
	
	private final ProfileDialog owner;
	
}
