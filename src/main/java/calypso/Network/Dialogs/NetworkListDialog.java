package calypso.Network.Dialogs;

import calypso.Utilities.RowComparator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

/**
 Dialog listing the units of the network; a click on a column header sorts by that column.
 */
public class NetworkListDialog extends JDialog
{
    JPanel mainPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JButton closeButton = new JButton();
    NonEditableTable table = new NonEditableTable(this);
    JScrollPane tableScroll = new JScrollPane(table);

    public NetworkListDialog(JFrame frame, Vector rows, Vector columns)
    {
        super(frame, true);
        table.setModel(new DefaultTableModel(rows, columns));
        table.setDefaultRenderer(Object.class, new FocusBorderRenderer(this));
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().addMouseListener(new SortClickListener(this));
        mainPanel.setLayout(new BorderLayout());
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        closeButton.setText(Messages.get(2));
        tableScroll.setPreferredSize(new Dimension(400, 250));
        buttonPanel.add(closeButton);
        mainPanel.add(tableScroll, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);
        closeButton.addActionListener(new NetworkListDialog_closeButton_actionAdapter(this));
        pack();
    }

    void closeButton_actionPerformed(ActionEvent e)
    {
        setVisible(false);
    }

    private void sortByColumn(int column)
    {
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        Collections.sort(model.getDataVector(), new RowComparator(column));
        model.fireTableDataChanged();
    }

    static void sortByColumnOf(NetworkListDialog networklistdialog, int column)
    {
        networklistdialog.sortByColumn(column);
    }
}

class NetworkListDialog_closeButton_actionAdapter implements ActionListener
{
    NetworkListDialog adaptee;

    NetworkListDialog_closeButton_actionAdapter(NetworkListDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.closeButton_actionPerformed(e);
    }
}
