/*
 * Delegates each action to the panel's invokeLoadValueOptions, the same single call made by the
 * other two remove listeners.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveSelectedActionListener implements ActionListener {
	private final NVisionEditorPanel owner;

	RemoveSelectedActionListener(NVisionEditorPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		NVisionEditorPanel.invokeLoadValueOptions(owner);
	}
}
