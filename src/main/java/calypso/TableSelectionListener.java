/*
 * Selection listener for a BaseTable that waits until a selection settles, then calls getRow on
 * the table's SortableTableModel with the lowest selected index.
 */
package calypso;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener {
    private final BaseTable table;

    TableSelectionListener(BaseTable table) {
        this.table = table;
    }

    /** Passes the first selected row to the model. */
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) return;
        // The event source is cast to ListSelectionModel and the table model to
        // SortableTableModel, so attaching this listener elsewhere fails with ClassCastException.
        ListSelectionModel model = (ListSelectionModel) e.getSource();
        if (!model.isSelectionEmpty()) {
            ((SortableTableModel) table.getModel()).getRow(model.getMinSelectionIndex());
        }
    }
}
