/*
 * Calls the panel's invokeAddRow and makes the panel editable only when that call returns true;
 * false leaves editability unchanged.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConditionalRefreshListener implements ActionListener {
	private final NVisionEditorPanel owner;

	ConditionalRefreshListener(NVisionEditorPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (NVisionEditorPanel.invokeAddRow(owner)) {
			owner.setEditable(true);
		}
	}
}
