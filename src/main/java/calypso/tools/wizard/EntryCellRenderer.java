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

    public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus, int i, int j) {
        boolean controlFlag = MainWindow.flag;
        Component component = super.getTableCellRendererComponent(jtable, value, isSelected, hasFocus, i, j);
        if(hasFocus && isSelected) {
            ((JLabel)component).setBorder(noFocusBorder);
            ((JLabel)component).setForeground(jtable.getSelectionForeground());
            if(!controlFlag)
                return component;
        }
        if(j == 1 && value.toString().trim().length() > 0) {
            // values that differ from the stored ones are shown in blue
            if(!wizard.valueMap.get("" + Long.parseLong(wizard.table.getValueAt(i, 0).toString(), 16)).equals(value) && !isSelected) {
                ((JLabel)component).setForeground(Color.BLUE);
                if(!controlFlag)
                    return component;
            }
            if(jtable.isRowSelected(i)) {
                ((JLabel)component).setForeground(jtable.getSelectionForeground());
                if(!controlFlag)
                    return component;
            }
            ((JLabel)component).setForeground(jtable.getForeground());
            if(!controlFlag)
                return component;
        }
        if(isSelected) {
            ((JLabel)component).setForeground(jtable.getSelectionForeground());
            if(!controlFlag)
                return component;
        }
        ((JLabel)component).setForeground(jtable.getForeground());
        return component;
    }
}
