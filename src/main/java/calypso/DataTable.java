package calypso;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * A table over a SortableTableModel that sorts on a header click and shows its row menu
 * on the row under a popup click.
 */
public class DataTable extends JTable {
    JPopupMenu rowMenu;

    public DataTable() {
        super();
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().addMouseListener(new DataTableColumnClickListener(this));
        addMouseListener(new DataTableMouseListener(this));
    }

    public DataTable(SortableTableModel model) {
        this();
        setModel(model);
    }

    public void setRowMenu(JPopupMenu menu) {
        rowMenu = menu;
    }

    void onRowClick(MouseEvent e, int row) {
        if (rowMenu != null)
            rowMenu.show(this, e.getX(), e.getY());
    }
}
