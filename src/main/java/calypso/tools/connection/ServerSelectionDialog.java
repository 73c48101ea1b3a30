package calypso.tools.connection;

import calypso.MainFrame;
import calypso.Messages;
import calypso.Utilities.DataTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

/**
 * Chooses servers: the known servers <code>[id, host]</code> on the left, the
 * chosen ones on the right.
 */
public class ServerSelectionDialog extends JDialog
{
  MainFrame frame;
  Vector selected = new Vector(0);
  JPanel tablePanel = new JPanel(new GridLayout(1, 2));
  JPanel buttonPanel = new JPanel(new FlowLayout());
  JButton addButton = new JButton(Messages.get(9105));
  JButton removeButton = new JButton(Messages.get(9106));
  JButton refreshButton = new JButton(Messages.get(9107));
  JButton closeButton = new JButton(Messages.get(9108));
  GuardedPrimaryTable leftTable;
  GuardedSecondaryTable rightTable;

  public ServerSelectionDialog(MainFrame frame)
  {
    super(frame, true);
    this.frame = frame;
    leftTable = new GuardedPrimaryTable(this, new Vector(0), columnNames());
    rightTable = new GuardedSecondaryTable(this, new Vector(0), columnNames());
    leftTable.setHiddenColumns(null);
    rightTable.setHiddenColumns(null);
    leftTable.setPreferredScrollableViewportSize(new Dimension(220, 160));
    rightTable.setPreferredScrollableViewportSize(new Dimension(220, 160));
    tablePanel.add(new JScrollPane(leftTable));
    tablePanel.add(new JScrollPane(rightTable));
    buttonPanel.add(addButton);
    buttonPanel.add(removeButton);
    buttonPanel.add(refreshButton);
    buttonPanel.add(closeButton);
    getContentPane().add(tablePanel, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    addButton.addActionListener(new ServerSelectionDialog_addButton_actionAdapter(this));
    removeButton.addActionListener(new ServerSelectionDialog_removeButton_actionAdapter(this));
    refreshButton.addActionListener(new ServerSelectionDialog_refreshButton_actionAdapter(this));
    closeButton.addActionListener(new ServerSelectionDialog_closeButton_actionAdapter(this));
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new DialogWindowListener(this));
    refresh();
    pack();
    setLocationRelativeTo(frame);
  }

  void addButton_actionPerformed(ActionEvent e)
  {
    moveRows(leftTable, true);
  }

  void removeButton_actionPerformed(ActionEvent e)
  {
    moveRows(rightTable, false);
  }

  void refreshButton_actionPerformed(ActionEvent e)
  {
    refresh();
  }

  void closeButton_actionPerformed(ActionEvent e)
  {
    close();
  }

  private Vector columnNames()
  {
    Vector names = new Vector(2);
    names.add(Messages.get(9109));
    names.add(Messages.get(9110));
    return names;
  }

  void refresh()
  {
    Vector servers = frame.getConfigVector();
    Vector left = new Vector(servers.size());
    for (int i = 1; i < servers.size(); i++)
    {
      Vector server = (Vector)servers.get(i);
      if (!contains(selected, server.get(0)))
      {
        left.add(server.clone());
      }
    }
    ((DefaultTableModel)leftTable.getModel()).setDataVector(left, columnNames());
    ((DefaultTableModel)rightTable.getModel()).setDataVector((Vector)selected.clone(), columnNames());
    setRenderers();
  }

  private void setRenderers()
  {
    for (int i = 0; i < leftTable.getColumnCount(); i++)
    {
      leftTable.getColumnModel().getColumn(i).setCellRenderer(new FocusBorderRenderer());
      rightTable.getColumnModel().getColumn(i).setCellRenderer(new FocusBorderRenderer());
    }
  }

  private boolean contains(Vector rows, Object id)
  {
    for (int i = 0; i < rows.size(); i++)
    {
      if (((Vector)rows.get(i)).get(0).equals(id))
      {
        return true;
      }
    }
    return false;
  }

  void moveRows(DataTable from, boolean choose)
  {
    int[] rows = from.getSelectedRows();
    DefaultTableModel model = (DefaultTableModel)from.getModel();
    for (int i = 0; i < rows.length; i++)
    {
      Vector row = (Vector)model.getDataVector().get(rows[i]);
      if (choose)
      {
        selected.add(row.clone());
      }
      else
      {
        for (int j = selected.size() - 1; j >= 0; j--)
        {
          if (((Vector)selected.get(j)).get(0).equals(row.get(0)))
          {
            selected.remove(j);
          }
        }
      }
    }
    refresh();
  }

  public Vector getSelectedServers()
  {
    return (Vector)selected.clone();
  }

  void close()
  {
    setVisible(false);
  }

  static void callClose(ServerSelectionDialog dialog)
  {
    dialog.close();
  }
}

class ServerSelectionDialog_addButton_actionAdapter implements ActionListener
{
  ServerSelectionDialog adaptee;

  ServerSelectionDialog_addButton_actionAdapter(ServerSelectionDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.addButton_actionPerformed(e);
  }
}

class ServerSelectionDialog_removeButton_actionAdapter implements ActionListener
{
  ServerSelectionDialog adaptee;

  ServerSelectionDialog_removeButton_actionAdapter(ServerSelectionDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.removeButton_actionPerformed(e);
  }
}

class ServerSelectionDialog_refreshButton_actionAdapter implements ActionListener
{
  ServerSelectionDialog adaptee;

  ServerSelectionDialog_refreshButton_actionAdapter(ServerSelectionDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.refreshButton_actionPerformed(e);
  }
}

class ServerSelectionDialog_closeButton_actionAdapter implements ActionListener
{
  ServerSelectionDialog adaptee;

  ServerSelectionDialog_closeButton_actionAdapter(ServerSelectionDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.closeButton_actionPerformed(e);
  }
}
