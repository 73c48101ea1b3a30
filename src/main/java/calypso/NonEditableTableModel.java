/*
 * Table model that refuses editing of every cell, whatever the row or column.
 */
package calypso;

import javax.swing.table.DefaultTableModel;

class NonEditableTableModel extends DefaultTableModel {
  public boolean isCellEditable(int row, int col) {
    return false;
  }
}
