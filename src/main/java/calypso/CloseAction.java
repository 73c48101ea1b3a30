package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAction implements ActionListener {

	CloseAction(ListPanel panel) {
    	this.owner = panel;
	}
	
	public void actionPerformed(ActionEvent actionEvent) {
		ListPanel.setWaitCursorFor(owner, true);
		owner.userPanel.commit();
		if (ListPanel.submitFor(owner)) 
			owner.setVisible(false);
		ListPanel.setWaitCursorFor(owner, false);
	}
	
	private final ListPanel owner;
}
