package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class ListRemoveAction implements ActionListener {

	ListRemoveAction(ListPanel panel) {
		this.owner = panel;
	}

	public void actionPerformed(ActionEvent actionevent) {
		ListPanel.setWaitCursorFor(owner, true);
		int i = (owner.thirdGroupList.getSelectedIndices()).length;

		Vector updated = new Vector(0);
		if (ListMover.moveSelectedInto(owner.userSelection,
								owner.userIds,
								owner.groupNameCache,
								owner.groupValues,
								owner.thirdGroupList,
								updated)) {
			ListTransfer.moveSelected(owner.thirdGroupList, owner.firstGroupList);
			ListPanel.addToCounterFor(owner, -1 * i);
			owner.userPanel.applyEntries(updated, false, 0);
		}

		ListPanel.setWaitCursorFor(owner, false);
	}
	
	private final ListPanel owner;
}
