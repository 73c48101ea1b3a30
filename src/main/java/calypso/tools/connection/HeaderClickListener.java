package calypso.tools.connection;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Sorts the table by the column whose header was clicked.
 */

class HeaderClickListener
      extends MouseAdapter
{
   private final ConnectionDialog2 owner;

   HeaderClickListener(final ConnectionDialog2 owner)
   {
      this.owner = owner;
   }

   @Override
   public void mouseClicked(MouseEvent evt)
   {
      JTableHeader header = (JTableHeader) evt.getSource();
      int column = header.getTable().convertColumnIndexToModel(
            header.columnAtPoint(evt.getPoint()));
      if (column >= 0)
      {
         ConnectionDialog2.callSortByColumn(this.owner, column);
      }
   }
}
