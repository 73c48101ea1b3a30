/*
 * Action handler that forwards every action to the editor panel's invokeLoadSubKeys, ignoring the
 * event itself.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {
	private final NVisionEditorPanel owner;

	ClearActionListener(NVisionEditorPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		NVisionEditorPanel.invokeLoadSubKeys(owner);
	}
}
