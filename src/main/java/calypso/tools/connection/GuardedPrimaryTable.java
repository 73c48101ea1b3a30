/*
 * Data table that refuses selection of rows whose column 1 value, read from the owner's leftTable,
 * is blank after trimming.
 */
package calypso.tools.connection;

import calypso.Utilities.DataTable;

import java.util.Vector;

class GuardedPrimaryTable extends DataTable
{
  private final ServerSelectionDialog owner;

  GuardedPrimaryTable(ServerSelectionDialog owner, Vector data, Vector names)
  {
    super(data, names);
    this.owner = owner;
  }

  public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
  {
    // The check reads the owner's leftTable, not this table's own model. A null cell there throws
    // NullPointerException.
    if (owner.leftTable.getValueAt(rowIndex, 1).toString().trim().length() > 0)
    {
      super.changeSelection(rowIndex, columnIndex, toggle, extend);
    }
  }
}
