/*
 * Moves the selected entries of the profile dialog's trusted list into its certificate list,
 * shifting the seventh collections into the eighth collections. Because moveSelected gathers no
 * entries, success only sets the modified and key-changed flags and leaves the keys tab alone.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelSwapAction implements ActionListener {
	
	PanelSwapAction(ProfileDialog profiledialog) {
	    	this.owner = profiledialog;
	    }
	
	public void actionPerformed(ActionEvent actionevent) {
		ProfileDialog.setBusyCursorFor(owner, true);
		
		if (ListMover.moveSelected(owner.seventhNames,
								owner.seventhIds, 
								owner.eighthNames,
								owner.eighthIds,
								owner.trustedList)) {
			ListTransfer.moveSelected(owner.trustedList, owner.certificateList);
			owner.setModified(true);
			owner.setKeyChanged(true);
		}
		ProfileDialog.setBusyCursorFor(owner, false);
	}
	
	private final ProfileDialog owner;
}
