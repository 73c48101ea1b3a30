/*
 * Table cell renderer that draws selected or focused cells without the focus outline, using the
 * plain no-focus border.
 */
package calypso.tools.connection;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class FocusBorderRenderer extends DefaultTableCellRenderer
{
  public FocusBorderRenderer()
  {
  }

  public Component getTableCellRendererComponent(
    JTable table,
    Object value,
    boolean isSelected,
    boolean hasFocus,
    int row,
    int column)
  {
    Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // The superclass returns this renderer, itself a JLabel, so the cast holds. This replaces the
    // focus border it just set.
    if (hasFocus || isSelected)
    {
      ((JLabel)comp).setBorder(noFocusBorder);
    }
    return comp;
  }
}
