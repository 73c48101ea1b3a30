/*
 * Action handler for the editor panel: when the panel's modified flag is set it calls
 * invokePlaceholder first, then calls invokeLoadRowsForName on every action.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
	private final NVisionEditorPanel owner;

	ApplyActionListener(NVisionEditorPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ae) {
		if (owner.modified) {
			NVisionEditorPanel.invokePlaceholder(owner);
		}
		NVisionEditorPanel.invokeLoadRowsForName(owner);
	}
}
