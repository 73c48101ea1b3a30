package calypso;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

/**
 * A table over a SortableTableModel: one row is selected at a time and handed to the model,
 * and the columns can be spread over a given width.
 */
public class BaseTable extends JTable {

    public BaseTable(SortableTableModel model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
        model.addTableModelListener(new TableModelWatcher(this));
    }

    /** Gives every column an equal share of width. */
    public void sizeColumns(int width) {
        TableColumnModel columns = getColumnModel();
        int count = columns.getColumnCount();
        if (count == 0)
            return;
        for (int i = 0; i < count; i++)
            columns.getColumn(i).setPreferredWidth(width / count);
    }
}
