package calypso.tools.wizard;

import java.util.Vector;

class GuardedSelectionTable extends calypso.Utilities.DataTable {
    private final ToolWizardPanel wizard;

    GuardedSelectionTable(ToolWizardPanel panel, Vector vector, Vector vector1) {
        super(vector, vector1);
        wizard = panel;
    }

    // rows without a value in the second column cannot be selected
    public void changeSelection(int i, int j, boolean toggle, boolean extend) {
        if(wizard.table.getValueAt(i, 1).toString().trim().length() > 0)
            super.changeSelection(i, j, toggle, extend);
    }

    public boolean isCellEditable(int i, int j) {
        return false;
    }
}
