package calypso.Utilities.table;

import javax.swing.table.DefaultTableModel;

public class EntryTableModel extends DefaultTableModel {
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
}
