/*
 * Deletes the panel's rows, selects the first key when the key combo has items, picks a radio
 * button by mode and leaves the panel editable.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetSelectionListener implements ActionListener {
	private final NVisionEditorPanel owner;

	ResetSelectionListener(NVisionEditorPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		NVisionEditorPanel.invokeDeleteRows(owner);
		// The count check avoids setSelectedIndex(0) on an empty combo, which JComboBox rejects
		// with an exception.
		if (owner.keyCombo.getItemCount() > 0)
			owner.keyCombo.setSelectedIndex(0);
		// Mode 0 selects secondaryRadio, but a non-zero skipFlag switches it to primaryRadio; any
		// other mode selects primaryRadio.
		if (owner.mode == 0) {
			owner.secondaryRadio.setSelected(true);
			if (RecordEditDialog.skipFlag != 0) {
				owner.primaryRadio.setSelected(true);
			}
		} else {
			owner.primaryRadio.setSelected(true);
		}
		owner.setEditable(true);
	}
}
