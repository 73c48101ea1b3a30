/*
 * Calls the panel's invokeUpdateRow and then makes the panel editable, without checking any
 * result.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
	private final NVisionEditorPanel owner;

	RefreshActionListener(NVisionEditorPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		NVisionEditorPanel.invokeUpdateRow(owner);
		owner.setEditable(true);
	}
}
