package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class RunSearchAction implements ActionListener {
	RunSearchAction(ListPanel panel) {
    	this.owner = panel;
	}
	
	public void actionPerformed(ActionEvent actionevent) {
		ListPanel.setWaitCursorFor(owner, true);
		Vector updated = new Vector(0);
		if (ListMover.moveSelectedInto(owner.groupIdCache,
								owner.groupNames,
								owner.groupRows,
								owner.groupSelection,
								owner.keyGroupList,
								updated)) {
			ListTransfer.moveSelected(owner.keyGroupList, owner.keysList);
			owner.userPanel.applyEntries(updated, true, 2);
		}
		ListPanel.setWaitCursorFor(owner, false);
	}
	
	private final ListPanel owner;
}
