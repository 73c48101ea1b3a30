package calypso.Utilities.table;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class CustomTableHeader extends JTableHeader {
	public CustomTableHeader(TableColumnModel columnModel) {
		super(columnModel);
	}
}
