package calypso;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A panel holding a scrolled table over a SortableTableModel that sorts on a header click.
 */
public class TablePanel extends JPanel {
    JTable headerTable;

    public TablePanel(SortableTableModel model) {
        super(new BorderLayout());
        headerTable = new JTable(model);
        add(new JScrollPane(headerTable), BorderLayout.CENTER);
        headerTable.getTableHeader().addMouseListener(new TablePanelColumnClickListener(this));
    }

    static void sortByColumnOf(TablePanel panel, int column) {
        ((SortableTableModel) panel.headerTable.getModel()).sortByColumn(column);
        panel.headerTable.repaint();
    }
}
