/*
 * Hides the profile dialog without saving anything, then has the dialog unlock its session once it
 * is off screen.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogHideAction implements ActionListener {

	
	DialogHideAction(ProfileDialog owner) {
    	this.owner = owner;
	}

	
	public void actionPerformed(ActionEvent event) {
			owner.setVisible(false);
			ProfileDialog.unlockSessionFor(owner);
	}
	
	private final ProfileDialog owner;
}
