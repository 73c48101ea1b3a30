/*
 * Renders cells of the wizard's table and colors column-1 text by comparing it with the wizard's
 * valueMap, so values that differ from the stored ones stand out from unchanged ones. Selection
 * and focus states take the table's selection color.
 */
package calypso.tools.wizard;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class EntryCellRenderer extends DefaultTableCellRenderer {
    private final ToolWizardPanel wizard;

    EntryCellRenderer(ToolWizardPanel panel) {
        wizard = panel;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        boolean controlFlag = MainWindow.flag;
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // A focused, selected cell gets the no-focus border and the selection foreground, and
        // returns here when MainWindow.flag is false.
        if(hasFocus && isSelected) {
            ((JLabel)component).setBorder(noFocusBorder);
            ((JLabel)component).setForeground(table.getSelectionForeground());
            if(!controlFlag)
                return component;
        }
        // Only non-blank column-1 values are compared with valueMap. Blank values and other
        // columns use the plain selected or unselected coloring below.
        if(column == 1 && value.toString().trim().length() > 0) {
            // values that differ from the stored ones are shown in blue
            if(!wizard.valueMap.get("" + Long.parseLong(wizard.table.getValueAt(row, 0).toString(), 16)).equals(value) && !isSelected) {
                ((JLabel)component).setForeground(Color.BLUE);
                if(!controlFlag)
                    return component;
            }
            // Reached for a matching value, or for a differing value in a cell that is not
            // selected. Rows that are selected still take the selection color.
            if(table.isRowSelected(row)) {
                ((JLabel)component).setForeground(table.getSelectionForeground());
                if(!controlFlag)
                    return component;
            }
            ((JLabel)component).setForeground(table.getForeground());
            if(!controlFlag)
                return component;
        }
        if(isSelected) {
            ((JLabel)component).setForeground(table.getSelectionForeground());
            if(!controlFlag)
                return component;
        }
        ((JLabel)component).setForeground(table.getForeground());
        return component;
    }
}
