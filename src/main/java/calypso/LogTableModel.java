package calypso;

public abstract class LogTableModel extends SortableTableModel {
   LoadListener logs2;

   public LogTableModel(LoadListener logs) {
      super(logs);
      this.logs2 = logs;
   }

   public abstract int indexOfObject(Object value);

   protected abstract void initColumns();

   protected abstract Object getModelValue(int row);

   protected abstract Object getCellValue(int row, int column);

   public abstract void reload();

   public abstract void loadRows(int[] types);

   public abstract void applyFilter(int[] types, String from, String to);
}
