/*
 * JTable whose cells can never be edited; ConnectionDialog2 supplies its model later through
 * setModel.
 */
package calypso.tools.connection;

import javax.swing.JTable;

class ReadOnlyTable extends JTable
{
  private final ConnectionDialog2 owner;

  ReadOnlyTable(ConnectionDialog2 owner)
  {
    this.owner = owner;
  }

  public boolean isCellEditable(int row, int column)
  {
    return false;
  }
}
