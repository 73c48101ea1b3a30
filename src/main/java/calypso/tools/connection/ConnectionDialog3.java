package calypso.tools.connection;

import calypso.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The status window: one row per target with its pending, active or done
 * state in the last column.
 */
public class ConnectionDialog3 extends JDialog
{
  String pendingText = Messages.get(9101);
  String activeText = Messages.get(9102);
  String doneText = Messages.get(9103);
  boolean busy = false;
  ResultTableModel model;
  ColumnSelectTable table;
  JScrollPane tableScroll = new JScrollPane();
  int statusColumn;

  public ConnectionDialog3(Dialog owner, String title, Vector columnNames, Vector rows)
  {
    super(owner, title, false);
    Vector names = (Vector)columnNames.clone();
    names.add(Messages.get(9104));
    statusColumn = names.size() - 1;
    Vector data = new Vector(rows.size());
    for (int i = 0; i < rows.size(); i++)
    {
      Vector row = new Vector(names.size());
      Vector source = (Vector)rows.get(i);
      for (int j = 0; j < source.size() && j < statusColumn; j++)
      {
        row.add(new JLabel("" + source.get(j)));
      }
      data.add(row);
    }
    model = new ResultTableModel(this, names, data);
    table = new ColumnSelectTable(this, model);
    table.setDefaultRenderer(JLabel.class, new LabelCellRenderer());
    table.setPreferredScrollableViewportSize(new Dimension(360, 120));
    tableScroll.getViewport().add(table, null);
    getContentPane().add(tableScroll, BorderLayout.CENTER);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowCloseListener(this));
    pack();
    setLocationRelativeTo(owner);
  }

  public void markPending(int row)
  {
    model.markPending(row, statusColumn);
  }

  public void markActive(int row)
  {
    model.markActive(row, statusColumn);
  }

  public void markDone(int row)
  {
    model.markDone(row, statusColumn);
  }

  public void markFailed(int row)
  {
    model.setCellColor(row, statusColumn, java.awt.Color.RED);
  }

  public void setBusy(boolean busy)
  {
    this.busy = busy;
  }

  static void closeFrom(ConnectionDialog3 dialog)
  {
    if (!dialog.busy)
    {
      dialog.dispose();
    }
  }

  static boolean isBusyFrom(ConnectionDialog3 dialog)
  {
    return dialog.busy;
  }
}

class LabelCellRenderer implements TableCellRenderer
{
  public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    return (JLabel)value;
  }
}
