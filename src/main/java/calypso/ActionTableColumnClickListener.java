package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers sorting when the user clicks a column header in the action table.
 */
class ActionTableColumnClickListener extends MouseAdapter {
    private final ActionTable target;

    ActionTableColumnClickListener(ActionTable target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int viewColumn = target.getColumnModel().getColumnIndexAtX(e.getX());
        int column = target.convertColumnIndexToModel(viewColumn);
        if (column != -1 && e.getClickCount() == 1) {
            ((SortableTableModel) target.getModel()).sortByColumn(column);
        }
    }
}
