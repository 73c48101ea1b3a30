/*
 * Data table that refuses selection of rows whose column 1 value, read from the owner's
 * rightTable, is blank after trimming.
 */
package calypso.tools.connection;

import calypso.Utilities.DataTable;

import java.util.Vector;

class GuardedSecondaryTable extends DataTable
{
  private final ServerSelectionDialog owner;

  GuardedSecondaryTable(ServerSelectionDialog owner, Vector data, Vector names)
  {
    super(data, names);
    this.owner = owner;
  }

  public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
  {
    // The check reads the owner's rightTable, not this table's own model. A null cell there throws
    // NullPointerException.
    if (owner.rightTable.getValueAt(rowIndex, 1).toString().trim().length() > 0)
    {
      super.changeSelection(rowIndex, columnIndex, toggle, extend);
    }
  }
}
