/*
 * Abstract sortable table model for queries that keeps the LoadListener as session and requires
 * reload and a string-filter applyFilter, both able to throw InitException.
 */
package calypso;

public abstract class LogQueryTableModel extends SortableTableModel {
   LoadListener session;

   public LogQueryTableModel(LoadListener logs) {
      super(logs);
      this.session = logs;
   }

   public abstract int indexOfObject(Object value);

   protected abstract void initColumns();

   protected abstract Object getModelValue(int row);

   protected abstract Object getCellValue(int row, int column);

   public abstract void reload() throws InitException;

   public abstract void applyFilter(String filter, String from, String to) throws InitException;
}
