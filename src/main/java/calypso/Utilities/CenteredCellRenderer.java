package calypso.Utilities;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class CenteredCellRenderer extends DefaultTableCellRenderer {
	public CenteredCellRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
	}
}
