package calypso.tools.nvision;

import javax.swing.table.DefaultTableModel;

class NonEditableTableModel extends DefaultTableModel {
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
}
