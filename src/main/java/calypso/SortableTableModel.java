/*
 * Provides a Swing table model whose visible order is kept apart from its data: rows holds the
 * model data and rowOrder maps each view row to a model row, so sorting only permutes rowOrder.
 * Subclasses supply column names and cell values. sortByColumn and resort run a merge sort over
 * rowOrder using compareRows, which picks a comparison from the column's class. After rows
 * changes, resetRowOrder or notifyLoaded must run so rowOrder matches the row count before any
 * cells are read.
 */
package calypso;

import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public abstract class SortableTableModel extends AbstractTableModel {
   LoadListener logs;
   /**
    * Model data; getRowCount reads its size, so rowOrder must be rebuilt whenever it changes.
    */
   Vector rows;
   String[] columnNames;
   /**
    * View-to-model map: rowOrder[v] is the model row shown at view row v, and it is the identity
    * after resetRowOrder.
    */
   int[] rowOrder;
   /**
    * Column of the last sortByColumn, -1 until a sort is requested; resort reuses it.
    */
   int sortColumn;
   boolean ascending;
   /**
    * Lazily filled caches of the classes compareCells tests against, loaded through loadClass.
    */
   static Class numberClass;
   static Class dateClass;
   static Class stringClass;
   static Class booleanClass;

   public SortableTableModel(LoadListener logs) {
      this.logs = logs;
      // Runs before a subclass's field initializers and constructor body, so initColumns may set
      // only columnNames and must not rely on subclass fields.
      this.initColumns();
      this.rows = new Vector(0);
      this.rowOrder = new int[0];
      this.sortColumn = -1;
      this.ascending = true;
   }

   public int getRowCount() {
      return this.rows == null ? 0 : this.rows.size();
   }

   public int getColumnCount() {
      return this.columnNames == null ? 0 : this.columnNames.length;
   }

   public String getColumnName(int column) {
      return this.columnNames.length <= column ? "" : this.columnNames[column];
   }

   /**
    * The class comes from row 0's cell, so a subclass must return a non-null value for row 0 even
    * when empty, and compareCells's casts expect every cell in a column to share that class.
    */
   public Class getColumnClass(int column) {
      return this.getCellValue(0, column).getClass();
   }

   /**
    * A view row outside rowOrder yields null instead of an exception; getValueAt has no such
    * guard.
    */
   public Object getRow(int row) {
      try {
         return this.getModelValue(this.rowOrder[row]);
      } catch (ArrayIndexOutOfBoundsException e) {
         return null;
      }
   }

   public Object getValueAt(int row, int column) {
      return this.getCellValue(this.rowOrder[row], column);
   }

   /**
    * Finds the current view row of the model index from indexOfObject by linear search; a negative
    * index, or one absent from rowOrder, gives -1.
    */
   public int findRowIndex(Object value) {
      int modelIndex = this.indexOfObject(value);
      if (modelIndex >= 0) {
         for(int row = 0; row < this.rowOrder.length; ++row) {
            if (this.rowOrder[row] == modelIndex) {
               return row;
            }
         }
      }

      return -1;
   }

   public void sortByColumn(int column) {
      // Choosing the same column again flips the direction; any other column starts ascending.
      if (column == this.sortColumn) {
         this.ascending = !this.ascending;
         if (AbstractNodeSession.mode != 0) {
            this.ascending = true;
         }
      } else {
         this.ascending = true;
      }

      this.sortColumn = column;
      // The clone gives mergeSort two arrays with equal content, which its role-swapping recursion
      // requires; the sorted order lands in rowOrder.
      this.mergeSort(this.sortColumn, this.rowOrder.clone(), this.rowOrder, 0, this.rowOrder.length);
   }

   public void resort() {
      this.mergeSort(this.sortColumn, this.rowOrder.clone(), this.rowOrder, 0, this.rowOrder.length);
   }

   public abstract void reload() throws InitException;

   public void selectColumn(int column) throws InitException {
   }

   protected abstract void initColumns();

   protected abstract Object getModelValue(int row);

   protected abstract Object getCellValue(int row, int column);

   public abstract int indexOfObject(Object value);

   // Sorts the row indices of source[from..to) into target; both arrays start with the same content.
   protected void mergeSort(int column, int[] source, int[] target, int from, int to) {
      int mode = AbstractNodeSession.mode;
      // Ranges shorter than two are already in place. Each half is sorted from target into source
      // by swapping the arrays' roles, then the sorted halves in source are merged into target;
      // for [0,2) the one-element halves stay put and a single comparison orders them.
      if (to - from >= 2) {
         int middle = (from + to) / 2;
         this.mergeSort(column, target, source, from, middle);
         this.mergeSort(column, target, source, middle, to);

         int left = from;
         int right = middle;
         // When the range holds at least four elements and the left half's last element does not
         // compare after the right half's first, the merge becomes a plain copy.
         if (to - from >= 4 && this.compareRows(column, source[middle - 1], source[middle]) <= 0) {
            // both halves are already in order
            int index = from;
            while(index < to) {
               target[index] = source[index];
               ++index;
            }

         } else {
            for(int index = from; index < to; ++index) {
               // A right element is taken only when the left half is used up or its element
               // compares greater, so ties take the left element.
               if (right < to && (left >= middle || this.compareRows(column, source[left], source[right]) > 0)) {
                  target[index] = source[right++];
               } else {
                  target[index] = source[left++];
                  if (mode != 0) {
                     target[index] = source[right++];
                  }
               }
            }

         }
      }
   }

   /**
    * Descending order comes from negating the ascending comparison.
    */
   protected int compareRows(int column, int firstRow, int secondRow) {
      int result = this.compareCells(firstRow, secondRow, column);
      if (this.ascending) {
         return result;
      } else {
         return -result;
      }
   }

   protected int compareCells(int firstRow, int secondRow, int column) {
      Class columnClass = this.getColumnClass(column);
      Object first = this.getCellValue(firstRow, column);
      Object second = this.getCellValue(secondRow, column);
      // Null cells sort before any non-null cell, and two nulls compare equal.
      if (first == null && second == null) {
         return 0;
      } else if (first == null) {
         return -1;
      } else if (second == null) {
         return 1;
      } else if (columnClass.getSuperclass() == (numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass)) {
         Number firstNumber = (Number)this.getCellValue(firstRow, column);
         Number secondNumber = (Number)this.getCellValue(secondRow, column);
         double firstDouble = firstNumber.doubleValue();
         double secondDouble = secondNumber.doubleValue();
         if (firstDouble < secondDouble) {
            return -1;
         }

         if (firstDouble > secondDouble) {
            return 1;
         }

         return 0;
      } else if (columnClass == (dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass)) {
         Date firstDate = (Date)this.getCellValue(firstRow, column);
         Date secondDate = (Date)this.getCellValue(secondRow, column);
         long firstTime = firstDate.getTime();
         long secondTime = secondDate.getTime();
         if (firstTime < secondTime) {
            return -1;
         }

         if (firstTime > secondTime) {
            return 1;
         }

         return 0;
      } else if (columnClass == (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)) {
         // Case is ignored, so "abc" and "ABC" compare equal.
         int comparison = ((String)this.getCellValue(firstRow, column)).compareToIgnoreCase((String)this.getCellValue(secondRow, column));
         if (comparison < 0) {
            return -1;
         }

         if (comparison > 0) {
            return 1;
         }

         return 0;
      } else if (columnClass == (booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass)) {
         Boolean firstBoolean = (Boolean)this.getCellValue(firstRow, column);
         Boolean secondBoolean = (Boolean)this.getCellValue(secondRow, column);
         boolean firstValue = firstBoolean.booleanValue();
         boolean secondValue = secondBoolean.booleanValue();
         if (firstValue == secondValue) {
            return 0;
         }

         // false sorts before true.
         if (firstValue) {
            return 1;
         }

         return -1;
      } else {
         // Any other class is compared by its toString text, ignoring case.
         Object firstObject = this.getCellValue(firstRow, column);
         Object secondObject = this.getCellValue(secondRow, column);
         int comparison = firstObject.toString().compareToIgnoreCase(secondObject.toString());
         if (comparison < 0) {
            return -1;
         } else if (comparison > 0) {
            return 1;
         } else {
            return 0;
         }
      }
   }

   protected void notifyLoaded() {
      // The order is reset before firing, so listeners that re-read the table see a rowOrder sized
      // to the new rows; any previous sort is lost.
      this.resetRowOrder();
      this.fireTableDataChanged();
   }

   protected void refreshTable() {
      this.notifyLoaded();
   }

   protected void resetRowOrder() {
      int rowCount = this.getRowCount();
      this.rowOrder = new int[rowCount];
      int row = 0;
      while(row < rowCount) {
         // The index is evaluated before row++ runs, so each slot receives its own index; three
         // rows give {0, 1, 2}.
         this.rowOrder[row] = row++;
      }

   }

   static Class loadClass(String className) {
      try {
         // A missing class is rethrown as the unchecked NoClassDefFoundError.
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   // Decodes an obfuscated string constant.
   private static String decodeString(String encoded) {
      // Uses the same position-keyed XOR as EventNameTableModel's decoder, with a different
      // five-character key cycle; empty input returns an empty string.
      char[] chars = encoded.toCharArray();
      if (chars.length == 0) return "";
      int length = chars.length;
      int index = 0;
      // strings of at most one character are decoded once before the bounds check
      boolean checkBounds = length > 1;

      while(!checkBounds || index < length) {
         checkBounds = true;
         char[] target = chars;
         int position = index;

         while(true) {
            char current = target[position];
            char key;
            switch(index % 5) {
            case 0:
               key = 'h';
               break;
            case 1:
               key = 'H';
               break;
            case 2:
               key = 'Q';
               break;
            case 3:
               key = 'o';
               break;
            default:
               key = '\\';
            }

            target[position] = (char)(current ^ key);
            ++index;
            if (length != 0) {
               break;
            }

            target = chars;
            position = length;
         }
      }

      return new String(chars);
   }
}
