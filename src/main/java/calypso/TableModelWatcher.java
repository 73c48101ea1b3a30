/*
 * Table model listener for a BaseTable whose tableChanged body is empty, so model change events
 * trigger nothing.
 */
package calypso;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableModelWatcher implements TableModelListener {
    private final BaseTable table;

    TableModelWatcher(BaseTable table) {
        this.table = table;
    }

    public void tableChanged(TableModelEvent e) {}
}
