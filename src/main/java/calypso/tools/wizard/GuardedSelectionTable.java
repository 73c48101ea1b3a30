/*
 * A read-only DataTable for the wizard that refuses to move the selection onto rows whose column-1
 * cell is blank.
 */
package calypso.tools.wizard;

import java.util.Vector;

class GuardedSelectionTable extends calypso.Utilities.DataTable {
    private final ToolWizardPanel wizard;

    GuardedSelectionTable(ToolWizardPanel panel, Vector rows, Vector columnNames) {
        super(rows, columnNames);
        wizard = panel;
    }

    // rows without a value in the second column cannot be selected
    public void changeSelection(int row, int column, boolean toggle, boolean extend) {
        // The check reads the cell through wizard.table, not through this instance, and trims it,
        // so a whitespace-only value counts as blank.
        if(wizard.table.getValueAt(row, 1).toString().trim().length() > 0)
            super.changeSelection(row, column, toggle, extend);
    }

    /**
     * No cell can be edited through the table itself.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
