package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseAction implements ActionListener {

	DialogCloseAction(ProfileDialog profiledialog) {
	    	this.owner = profiledialog;
	    }
	
    public void actionPerformed(ActionEvent actionevent) {
    	if (owner.isModified() || owner.keysTab.commit()) {
    		if (!ProfileDialog.saveProfileFor(owner)) return;
			owner.setVisible(false);
    		if (AbstractNodeSession.mode == 0) return;
    	}
		owner.setVisible(false);
    }
    
	private final ProfileDialog owner;
}
