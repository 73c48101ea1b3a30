/*
 * When the type combo selects an entry, copies its index to the edit combo and then reloads the
 * bottom area, the tooltip and the right area in that order.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionListener implements ActionListener {
	private final RecordEditDialog owner;

	ComboSelectionListener(RecordEditDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// -1 means nothing is selected; refreshing suppresses updates while the dialog fills the
		// combos.
		if (owner.typeCombo.getSelectedIndex() == -1 || owner.refreshing) {
			return;
		}
		owner.editCombo.setSelectedIndex(owner.typeCombo.getSelectedIndex());
		RecordEditDialog.loadBottomOf(owner);
		RecordEditDialog.updateTooltipOf(owner, owner.typeCombo.getSelectedItem().toString().trim());
		RecordEditDialog.clearRightOf(owner);
	}
}
