package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers sorting when the user clicks a column header in the table view.
 */
class TableViewColumnSortListener extends MouseAdapter {
    private final TableView target;

    TableViewColumnSortListener(TableView target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int point = e.getX();
        int viewColumn = target.headerTable.getColumnModel().getColumnIndexAtX(point);
        int column = target.headerTable.convertColumnIndexToModel(viewColumn);
        if (column != -1 && e.getClickCount() == 1) {
            TableView.sortFrom(target, column);
        }
    }
}
