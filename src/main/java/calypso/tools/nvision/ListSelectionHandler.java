/*
 * Loads the selected row into the editor panel once a selection change settles, skipping
 * intermediate adjusting events; an empty selection is ignored unless skipFlag is non-zero.
 */
package calypso.tools.nvision;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener {
	private final NVisionEditorPanel owner;

	ListSelectionHandler(NVisionEditorPanel owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		if (!((ListSelectionModel) e.getSource()).isSelectionEmpty() || RecordEditDialog.skipFlag != 0) {
			NVisionEditorPanel.invokeLoadSelectedRow(owner);
		}
	}
}
