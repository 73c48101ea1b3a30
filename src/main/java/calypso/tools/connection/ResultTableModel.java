/*
 * Table model whose cells are meant to hold JLabel objects, kept in its own rows and columns
 * vectors that it also hands to DefaultTableModel. Incoming rows are padded with blank white
 * labels up to the column count. The mark and clear methods edit a cell's label text and colour,
 * with text from the owning ConnectionDialog3, then pass it back through setValueAt so listeners
 * get an update event. While the owner reports busy, setValueAt also prints each change and the
 * whole table.
 */
package calypso.tools.connection;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableModel;

/**
 * The model for the results table, holding one <code>JLabel</code> per cell.
 */

/* package */class ResultTableModel
      extends DefaultTableModel
{
   /**
    * Row vectors of cell labels; the same vector is passed to super.setDataVector, so both share
    * it.
    */
   Vector rows;

   Vector columns;

   private final ConnectionDialog3 owner;

   /**
    * Columns are assigned before fillRows because padding reads getColumnCount; rows is passed as
    * a clone because setDataVector clears rows before refilling from its argument.
    */
   public ResultTableModel(ConnectionDialog3 owner, Vector columnNames,
         Vector rowData)
   {
      this.owner = owner;
      rows = new Vector(0);
      columns = new Vector(0);
      columns = (Vector) columnNames.clone();
      fillRows(rowData);
      setDataVector((Vector) rows.clone(), columns);
   }

   /**
    * Columns are replaced first so padding uses the new count. Example: with three columns, a
    * one-cell row gets two blank labels before being stored.
    */
   public void setDataVector(Vector rowData, Vector columnNames)
   {
      columns = (Vector) columnNames.clone();
      // rows is still null if a DefaultTableModel constructor calls this override before this
      // class's constructor assigns the field.
      if (rows != null)
      {
         rows.clear();
      }
      fillRows(rowData);
      super.setDataVector(rows, columns);
   }

   private void fillRows(Vector rowData)
   {
      /*
       * Pads every row that is shorter than the column count with blank
       * labels, then adds it to the model's rows.
       */
      for (int i = 0; i < rowData.size(); i++)
      {
         Vector currentRow = (Vector) rowData.get(i);
         int colSize = currentRow.size();
         if (colSize < getColumnCount())
         {
            for (int k = colSize, columnCount = getColumnCount(); k < columnCount; k++)
            {
               JLabel tableValue = new JLabel("");
               tableValue.setBackground(Color.WHITE);
               currentRow.add(tableValue);
            }
         }
         // The padded row vector itself is stored, not a copy, so the caller's row vectors are
         // changed and shared.
         rows.add(rowData.get(i));
      }
   }

   public int getColumnCount()
   {
      if (columns == null)
      {
         return 0;
      }
      return columns.size();
   }

   public int getRowCount()
   {
      if (rows == null)
      {
         return 0;
      }
      return rows.size();
   }

   public String getColumnName(int column)
   {
      return columns.get(column).toString();
   }

   public Object getValueAt(int row, int column)
   {
      return ((JLabel) ((Vector) rows.get(row)).get(column));
   }

   public Class getColumnClass(int column)
   {
      // Reads row 0, so the class is that cell's runtime class, normally JLabel; with no rows,
      // Vector.get throws ArrayIndexOutOfBoundsException.
      return getValueAt(0, column).getClass();
   }

   public boolean isCellEditable(int row, int column)
   {
      return false;
   }

   public void setValueAt(Object value, int row, int column)
   {
      if (ConnectionDialog3.isBusyFrom(this.owner))
      {
         System.out.println(decodeString("") + row + "" + column
               + decodeString("") + value + decodeString("") + value.getClass()
               + "");
      }
      ((Vector) rows.get(row)).setElementAt(value, column);
      // The mark methods edit a label in place and store the same object again, so this event is
      // what makes the table repaint the cell.
      fireTableCellUpdated(row, column);
      if (ConnectionDialog3.isBusyFrom(this.owner))
      {
         System.out.println(decodeString(""));
         dumpTable();
      }
   }

   /**
    * Sets the cell's label to black with the owner's pendingText; markActive and markDone follow
    * the same pattern with activeText and doneText.
    */
   public void markPending(int row, int column)
   {
      JLabel label = ((JLabel) ((Vector) rows.get(row)).get(column));
      label.setForeground(Color.BLACK);
      label.setText(this.owner.pendingText);
      setValueAt(label, row, column);
   }

   public void markActive(int row, int column)
   {
      JLabel label = ((JLabel) ((Vector) rows.get(row)).get(column));
      label.setForeground(Color.BLACK);
      label.setText(this.owner.activeText);
      setValueAt(label, row, column);
   }

   public void markDone(int row, int column)
   {
      JLabel label = ((JLabel) ((Vector) rows.get(row)).get(column));
      label.setText(this.owner.doneText);
      label.setForeground(Color.BLACK);
      setValueAt(label, row, column);
   }

   public void clearCell(int row, int column)
   {
      JLabel label = ((JLabel) ((Vector) rows.get(row)).get(column));
      label.setForeground(Color.BLACK);
      label.setText("");
      setValueAt(label, row, column);
   }

   public void setCellColor(int row, int column, Color color)
   {
      JLabel label = ((JLabel) ((Vector) rows.get(row)).get(column));
      label.setForeground(color);
      setValueAt(label, row, column);
   }

   private void dumpTable()
   {
      int rowCount = getRowCount();
      int colCount = getColumnCount();
      for (int i = 0; i < rowCount; i++)
      {
         System.out.print(decodeString("") + i + "");
         for (int j = 0; j < colCount; j++)
         {
            System.out.print(decodeString("")
                  + ((Vector) rows.get(i)).get(j));
         }
         System.out.println();
      }
      System.out.println(decodeString(""));
   }

   /**
    * Decodes an embedded string by XOR-ing each character with a repeating
    * five-value key.
    */
   private static String decodeString(String input)
   {
      char[] output = input.toCharArray();
      for (int i = 0; i < output.length; i++)
      {
         switch (i % 5)
         {
            case 0:
               output[i] ^= '\121';
               break;
            case 1:
               output[i] ^= '\042';
               break;
            case 2:
               output[i] ^= '\102';
               break;
            case 3:
               output[i] ^= '\044';
               break;
            default:
               output[i] ^= '\005';
               break;
         }
      }
      return new String(output);
   }
}
