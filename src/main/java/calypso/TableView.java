package calypso;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A scrolled table over a SortableTableModel that sorts on a header click.
 */
public class TableView extends JScrollPane {
    JTable headerTable;

    public TableView(SortableTableModel model) {
        headerTable = new JTable(model);
        setViewportView(headerTable);
        headerTable.getTableHeader().addMouseListener(new TableViewColumnSortListener(this));
    }

    static void sortFrom(TableView view, int column) {
        ((SortableTableModel) view.headerTable.getModel()).sortByColumn(column);
        view.headerTable.repaint();
    }
}
