package calypso;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/** The rows of the selection dialog's table; they are not edited in place. */
class SelectionTableModel extends DefaultTableModel {
  private final SelectionDialog2 owner;

  SelectionTableModel(SelectionDialog2 owner, Vector rows, Vector headings) {
    super(rows, headings);
    this.owner = owner;
  }

  public boolean isCellEditable(int row, int column) {
    return false;
  }
}
