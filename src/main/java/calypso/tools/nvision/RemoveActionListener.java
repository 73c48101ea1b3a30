/*
 * Forwards every action to the panel's invokeLoadValueOptions; RemoveAllActionListener and
 * RemoveSelectedActionListener make the same call.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveActionListener implements ActionListener {
	private final NVisionEditorPanel owner;

	RemoveActionListener(NVisionEditorPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		NVisionEditorPanel.invokeLoadValueOptions(owner);
	}
}
