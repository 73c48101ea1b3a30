/*
 * Saves the editor panel and then makes it non-editable, in that order, on every action.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
	private final NVisionEditorPanel owner;

	ResetActionListener(NVisionEditorPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.save();
		owner.setEditable(false);
	}
}
