package calypso;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * A table over a SortableTableModel that sorts on a header click, shows its row menu on a
 * popup click and hands the record of a double-clicked row to its RowListener.
 */
public class ActionTable extends JTable {

    /** Takes the record of a double-clicked row. */
    public interface RowListener {
        void rowDoubleClicked(Object row, MouseEvent e);
    }

    RowListener rowListener;
    boolean mouseWasPressed = false;
    JPopupMenu rowMenu;

    public ActionTable(RowListener rowListener) {
        super();
        this.rowListener = rowListener;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().addMouseListener(new ActionTableColumnClickListener(this));
        addMouseListener(new ActionTableMouseListener(this));
    }

    public void setRowMenu(JPopupMenu menu) {
        rowMenu = menu;
    }

    void showRowMenu(MouseEvent e, int row) {
        if (rowMenu != null)
            rowMenu.show(this, e.getX(), e.getY());
    }
}
