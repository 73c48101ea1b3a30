package calypso.tools.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

class HeaderClickListener extends MouseAdapter {
    private final ToolWizardPanel table;

    HeaderClickListener(ToolWizardPanel table) {
        this.table = table;
    }

    public void mouseClicked(MouseEvent event) {
        TableColumnModel columnModel = table.table.getColumnModel();
        int columnIndex = table.table.convertColumnIndexToModel(columnModel.getColumnIndexAtX(event.getX()));
        int clickCount = event.getClickCount();
        if (columnIndex != -1 && clickCount == 1) {
            ToolWizardPanel.sortByColumnFor(table, columnIndex);
        }
    }
}
