package calypso;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

/**
 * Handles all mouse events for the action table.
 */
class ActionTableMouseListener extends MouseAdapter {
    private final ActionTable target;

    ActionTableMouseListener(ActionTable target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        showPopupIfTriggered(e);
        int rowIndex = target.getSelectedRow();
        if (rowIndex != -1 && e.getClickCount() == 2) {
            int modifiers = e.getModifiers();
            if ((modifiers & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
                SortableTableModel tm = (SortableTableModel) target.getModel();
                ListSelectionModel rsm = target.getSelectionModel();
                if (!rsm.isSelectionEmpty()) {
                    int selRow = rsm.getMinSelectionIndex();
                    Object row = tm.getRow(selRow);
                    target.rowListener.rowDoubleClicked(row, e);
                }
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Point p = new Point(e.getX(), e.getY());
        int row = target.rowAtPoint(p);
        int col = target.columnAtPoint(p);
        target.changeSelection(row, col, false, false);
        showPopupIfTriggered(e);
        target.mouseWasPressed = true;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopupIfTriggered(e);
    }

    public void showPopupIfTriggered(MouseEvent e) {
        if (e.isPopupTrigger() && target.getSelectedRow() != -1) {
            target.showRowMenu(e, target.getSelectedRow());
        }
    }
}
