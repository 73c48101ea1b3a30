/*
 * JTable for the record dialog whose header is a CustomTableHeader built on the table's column
 * model, replacing the default header.
 */
package calypso.tools.nvision;

import calypso.Utilities.table.CustomTableHeader;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

class ResultTable extends JTable {
	private final RecordEditDialog owner;

	ResultTable(RecordEditDialog owner, TableModel model) {
		super(model);
		this.owner = owner;
	}

	protected JTableHeader createDefaultTableHeader() {
		return new CustomTableHeader(columnModel);
	}
}
