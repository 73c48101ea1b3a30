/*
 * Abstract sortable table model for log views that keeps the LoadListener as session and adds
 * loadRows and applyFilter, both driven by arrays of integer type codes, plus a reload that throws
 * nothing.
 */
package calypso;

public abstract class LogTableModel extends SortableTableModel {
   LoadListener session;

   public LogTableModel(LoadListener logs) {
      super(logs);
      this.session = logs;
   }

   public abstract int indexOfObject(Object value);

   protected abstract void initColumns();

   protected abstract Object getModelValue(int row);

   protected abstract Object getCellValue(int row, int column);

   public abstract void reload();

   public abstract void loadRows(int[] types);

   public abstract void applyFilter(int[] types, String from, String to);
}
