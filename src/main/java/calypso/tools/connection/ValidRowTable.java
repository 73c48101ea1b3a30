/*
 * JTable that ignores selection changes to rows whose first column is blank after trimming.
 */
package calypso.tools.connection;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class ValidRowTable extends JTable
{
  private final ConnectionPanel owner;

  ValidRowTable(ConnectionPanel owner, TableModel tableModel)
  {
    super(tableModel);
    this.owner = owner;
  }

  public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
  {
    // Covers mouse and keyboard selection alike; a null cell in column 0 throws
    // NullPointerException.
    if (this.getValueAt(rowIndex, 0).toString().trim().length() > 0)
    {
      super.changeSelection(rowIndex, columnIndex, toggle, extend);
    }
  }
}
