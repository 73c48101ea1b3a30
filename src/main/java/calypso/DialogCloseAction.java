/*
 * Closes the profile dialog, saving the profile first when the dialog is flagged modified or the
 * keys tab commit reports a change.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseAction implements ActionListener {

	DialogCloseAction(ProfileDialog owner) {
	    	this.owner = owner;
	    }
	
    public void actionPerformed(ActionEvent event) {
    	// Short-circuit order: keysTab.commit() runs only when isModified() is false; a failed
    	// save returns with the dialog still shown.
    	if (owner.isModified() || owner.keysTab.commit()) {
    		if (!ProfileDialog.saveProfileFor(owner)) return;
			owner.setVisible(false);
    		if (AbstractNodeSession.mode == 0) return;
    	}
		owner.setVisible(false);
    }
    
	private final ProfileDialog owner;
}
