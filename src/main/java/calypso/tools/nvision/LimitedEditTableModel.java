/*
 * Table model where only column 1 of the first editableRows rows can be edited.
 */
package calypso.tools.nvision;

import javax.swing.table.DefaultTableModel;

class LimitedEditTableModel extends DefaultTableModel {
	private int editableRows = -1;

	public boolean isCellEditable(int row, int column) {
		// A count of -1 or 0 locks every cell; a count of 3 allows column 1 in rows 0 to 2.
		if (column == 1 && editableRows > 0 && row < editableRows) {
			return true;
		}
		return false;
	}

	public void setEditableRows(int count) {
		editableRows = count;
	}
}
