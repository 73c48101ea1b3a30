package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogHideAction implements ActionListener {

	
	DialogHideAction(ProfileDialog profiledialog) {
    	this.owner = profiledialog;
	}

	
	public void actionPerformed(ActionEvent actionevent) {
			owner.setVisible(false);
			ProfileDialog.unlockSessionFor(owner);
	}
	
	private final ProfileDialog owner;
}
