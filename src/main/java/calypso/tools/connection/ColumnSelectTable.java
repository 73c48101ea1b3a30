/*
 * JTable that ignores attempts to select any cell in a column whose header name is blank after
 * trimming.
 */
package calypso.tools.connection;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class ColumnSelectTable extends JTable
{
  private final ConnectionDialog3 owner;

  ColumnSelectTable(ConnectionDialog3 owner, TableModel tableModel)
  {
    super(tableModel);
    this.owner = owner;
  }

  public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
  {
    // JTable routes mouse clicks and keyboard moves through changeSelection, so dropping the call
    // leaves the current selection unchanged.
    if (this.getColumnName(columnIndex).trim().length() > 0)
    {
      super.changeSelection(rowIndex, columnIndex, toggle, extend);
    }
  }
}
