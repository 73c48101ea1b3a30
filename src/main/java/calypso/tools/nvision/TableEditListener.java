/*
 * Calls setButtonsOf(owner, true) for cell-level model events; a first row or column of -1,
 * meaning header or all-column changes, returns early.
 */
package calypso.tools.nvision;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableEditListener implements TableModelListener {
	private final RecordEditDialog owner;

	TableEditListener(RecordEditDialog owner) {
		this.owner = owner;
	}

	public void tableChanged(TableModelEvent e) {
		int firstRow = e.getFirstRow();
		int column = e.getColumn();
		if (firstRow == -1 || column == -1) {
			return;
		}
		RecordEditDialog.setButtonsOf(owner, true);
	}
}
