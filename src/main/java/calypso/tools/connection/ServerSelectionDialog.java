package calypso.tools.connection;

import calypso.MainFrame;
import calypso.Messages;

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
    addButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        moveRows(leftTable, true);
      }
    });
    removeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        moveRows(rightTable, false);
      }
    });
    refreshButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        refresh();
      }
    });
    closeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close();
      }
    });
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new DialogWindowListener(this));
    refresh();
    pack();
    setLocationRelativeTo(frame);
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

  void moveRows(calypso.Utilities.DataTable from, boolean choose)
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
