/*
 * Calls invokeLoadValueOptions on the editor panel for each action, just as RemoveActionListener
 * and RemoveSelectedActionListener do.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveAllActionListener implements ActionListener {
	private final NVisionEditorPanel owner;

	RemoveAllActionListener(NVisionEditorPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		NVisionEditorPanel.invokeLoadValueOptions(owner);
	}
}
