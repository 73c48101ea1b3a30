/*
 * Modal dialog that lists rows fetched through a DatabaseConnection, lets the user pick some and
 * hands the picked rows to a SendTask on its own thread. The constructor builds the widgets and
 * fills the table. fetchNames feeds fetchConnections, and loadRows sorts those rows and reshapes
 * each into element 1 plus an upper-case hex form of element 0. It then attaches listener objects,
 * which call back through the static call* helpers. The full query rows stay in the rows field
 * while the table shows only the reshaped copy, so selections are mapped back through the hex
 * column. A progress dialog and disabled buttons cover the time between startProcessing and
 * onTaskFinished.
 */
package calypso.tools.connection;

import calypso.DatabaseConnection;
import calypso.Network.ConnectionManager;
import calypso.Utilities.AppUtilities;
import calypso.Utilities.RowComparator;
import calypso.Utilities.progress.ProgressDialog;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.io.File;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class ConnectionDialog2 extends JDialog
{
  /**
   * Read through getLabel and getCaption, which fall back to a supplied default when a key lookup
   * throws.
   */
  ResourceBundle messages = ResourceBundle.getBundle(decodeString(""));
  ResourceBundle captions = ResourceBundle.getBundle(decodeString(""));
  /**
   * Holds only the ConnectionManager from the constructor, at index 0, which
   * callGetConnectionManager reads back.
   */
  private Vector connections = new Vector(1);
  private DatabaseConnection dataSource = null;
  /**
   * Full, sorted query rows from loadRows; getSelectedRowData copies selected entries from here.
   */
  private Vector rows = new Vector(0);
  /**
   * Non-null only between showProgress and hideProgress.
   */
  ProgressDialog progress;

  JPanel contentPanel = new JPanel();
  JPanel tablePanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  FlowLayout buttonLayout = new FlowLayout();
  JButton runButton = new JButton();
  JButton helpButton = new JButton();
  JButton closeButton = new JButton();
  TitledBorder tableBorder;
  JScrollPane tableScroll = new JScrollPane();
  BorderLayout contentLayout = new BorderLayout();
  BorderLayout tableLayout = new BorderLayout();
  ReadOnlyTable table = new ReadOnlyTable(this);
  /**
   * One entry per column, added by buildColumnNames and indexed by column in sortByColumn.
   */
  Vector sortFlags = new Vector(0);

  public ConnectionDialog2(JFrame parent, DatabaseConnection conn, ConnectionManager mgr) throws HeadlessException
  {
    super(parent, true);
    // Any setup exception is only printed, and later steps are skipped: a failure in initTable
    // leaves the dialog unpacked and without listeners.
    try
    {
      this.dataSource = conn;
      this.connections.add(mgr);
      buildUi();
      initTable();
      pack();
      attachListeners();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void buildUi() throws Exception
  {
    this.setTitle(getCaption(decodeString(""), decodeString("")));
    tableBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), getCaption(decodeString(""), decodeString(""))); //$NON-NLS-1$
    contentPanel.setLayout(this.contentLayout);
    buttonPanel.setLayout(this.buttonLayout);
    runButton.setText(getCaption(decodeString(""), decodeString(""))); //$NON-NLS-1$
    helpButton.setText(getLabel(decodeString(""), decodeString(""))); //$NON-NLS-1$
    closeButton.setText(getLabel(decodeString(""), decodeString(""))); //$NON-NLS-1$
    tablePanel.setBorder(tableBorder);
    tablePanel.setDebugGraphicsOptions(0);
    tablePanel.setLayout(tableLayout);
    buttonPanel.add(runButton, null);
    this.getContentPane().add(contentPanel, java.awt.BorderLayout.CENTER); //$NON-NLS-1$
    contentPanel.add(tablePanel, java.awt.BorderLayout.CENTER); //$NON-NLS-1$
    contentPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH); //$NON-NLS-1$
    buttonPanel.add(helpButton, null);
    buttonPanel.add(closeButton, null);
    tableScroll.getViewport().add(table, null);
    tablePanel.add(tableScroll, java.awt.BorderLayout.CENTER); //$NON-NLS-1$
  }

  private void initTable()
  {
    table.setModel(new DefaultTableModel(loadRows(), buildColumnNames()));
    table.revalidate();
    // Keeping view column order equal to model order lets the code read column 1 as the hex id
    // through either index.
    table.getTableHeader().setReorderingAllowed(false);
    table.setPreferredScrollableViewportSize(new Dimension(270, 120));
    tableScroll.getViewport().setBackground(table.getBackground());
    sortFlags.setElementAt("", 0); //$NON-NLS-1$
    // Nothing is selected yet, so the run button starts disabled.
    updateButtons();
  }

  private void attachListeners()
  {
    helpButton.addActionListener(new FirstActionListener(this));
    runButton.addActionListener(new SecondActionListener(this));
    closeButton.addActionListener(new ThirdActionListener(this));
    table.getTableHeader().addMouseListener(new HeaderClickListener(this));
    table.getSelectionModel().addListSelectionListener(new SelectionListener(this));
    this.addWindowListener(new FocusOnOpenListener(this));
  }

  private Vector buildColumnNames()
  {
    Vector names = new Vector(2);
    // Message 9140 is split on commas, one column and one sort flag per token. For example, "A,B"
    // gives two columns.
    StringTokenizer tokens = new StringTokenizer(calypso.Messages.get(9140), ","); //$NON-NLS-1$
    while (tokens.hasMoreTokens())
    {
      sortFlags.add(""); //$NON-NLS-1$
      names.add(tokens.nextToken());
    }
    return names;
  }

  private Vector loadRows()
  {
    rows = fetchConnections();
    Collections.sort(rows, new RowComparator(1));
    Vector result = new Vector(rows.size());
    for (int i = 0; i < rows.size(); i++)
    {
      Vector row = new Vector(2);
      Vector source = (Vector)rows.get(i);
      row.add(source.get(1));
      // This hex column is the row identity that getSelectedRowData and sortByColumn match
      // against.
      row.add(AppUtilities.toHexUpper(source.get(0).toString()));
      result.add(row);
    }
    return result;
  }

  private Vector fetchConnections()
  {
    Vector result = new Vector(0);
    try
    {
      // The ids are folded into the query text. Vector.toString gives a form like "[3, 7]", which
      // is then pattern-replaced with spaces and trimmed.
      Vector connectionIds = fetchNames();
      result.add(decodeString("")); //$NON-NLS-1$
      result.add(decodeString("")); //$NON-NLS-1$
      result.add(decodeString("")); //$NON-NLS-1$
      // The three entries added above are passed as the second argument, and result is replaced by
      // what queryRows returns.
      result =
        dataSource.queryRows(
          decodeString("") //$NON-NLS-1$
            + connectionIds.toString().replaceAll(decodeString(""), " ").trim() //$NON-NLS-1$ //$NON-NLS-2$
            + decodeString("") + 13, //$NON-NLS-1$
          result);
    }
    catch (Exception e)
    {
      log(decodeString("") + e.getMessage(), true); //$NON-NLS-1$
      // Clearing makes a failed query return an empty vector rather than the three parameter
      // entries.
      result.clear();
    }
    return result;
  }

  private Vector fetchNames()
  {
    Vector result = new Vector(0);
    try
    {
      result.add(decodeString("")); //$NON-NLS-1$
      result =
        dataSource.queryRows(decodeString(""), result); //$NON-NLS-1$
      for (int loop = 0; loop < result.size(); loop++)
      {
        // Replaces each row vector by its first element, so callers get a flat list of single
        // values.
        result.setElementAt(((Vector)result.get(loop)).get(0), loop);
      }
    }
    catch (Exception e)
    {
      log(decodeString("") + e.getMessage(), true); //$NON-NLS-1$
      result.clear();
    }
    return result;
  }

  private void startProcessing()
  {
    // Selection is read before showProgress disables the dialog.
    Vector targets = getSelectedRowData();
    showProgress(getTitle(), getCaption(decodeString(""), decodeString(""))); //$NON-NLS-1$ //$NON-NLS-2$
    new Thread(new SendTask(this, targets)).start();
    // These stay disabled until onTaskFinished re-enables them.
    runButton.setEnabled(false);
    helpButton.setEnabled(false);
  }

  private Vector getSelectedRowData()
  {
    int[] selectedRows = table.getSelectedRows();
    Vector result = new Vector(selectedRows.length);
    for (int i = 0; i < selectedRows.length; i++)
    {
      int index = selectedRows[i];
      // After a header sort, the view index no longer matches the position in rows, so the row is
      // found by its hex id.
      Object id = table.getValueAt(index, 1);
      // If several rows match, the last match wins. With no match, index keeps the view index.
      for (int j = 0; j < rows.size(); j++)
      {
        if (AppUtilities.toHexUpper(((Vector)rows.get(j)).get(0).toString()).equals(id))
          index = j;
      }
      // Each row is cloned, so adding to or removing from a returned vector leaves rows as it was.
      result.add(((Vector)rows.get(index)).clone());
    }
    return result;
  }

  private void closeDialog()
  {
    this.setVisible(false);
  }

  private void showHelp()
  {
    try
    {
      Browser.init();
      File helpFile = new File(getCaption(decodeString(""), decodeString("")));
      String helpUrl = helpFile.toURL().toString();
      // A missing file is turned into an exception so the catch block reports its absolute path.
      if (!helpFile.exists())
      {
        throw new Exception(
          decodeString("") //$NON-NLS-1$
            + helpFile.getAbsoluteFile() + ""); //$NON-NLS-1$
      }
      Browser.displayURL(helpUrl);
    }
    catch (Exception ex)
    {
      // Failures go to standard error and to a message dialog of type 0, which is
      // JOptionPane.ERROR_MESSAGE.
      log(decodeString("") + ex.getMessage(), false); //$NON-NLS-1$
      JOptionPane.showMessageDialog(
        this,
        ex.getMessage(),
        messages.getString(decodeString("")), //$NON-NLS-1$
        0);
    }
  }

  /**
   * Returns the messages entry for key. If the lookup throws, for example on a missing key, it
   * logs to standard output and returns dflt.
   */
  private String getLabel(String key, String dflt)
  {
    try
    {
      return messages.getString(key);
    }
    catch (Exception ex)
    {
      log(decodeString("") + ex.getMessage(), true); //$NON-NLS-1$
    }
    return dflt;
  }

  /**
   * Same fallback as getLabel, but reads the captions bundle.
   */
  private String getCaption(String key, String dflt)
  {
    try
    {
      return captions.getString(key);
    }
    catch (Exception ex)
    {
      log(decodeString("") + ex.getMessage(), true); //$NON-NLS-1$
    }
    return dflt;
  }

  void log(String msg, boolean toOut)
  {
    // true writes to standard output, false to standard error.
    if (toOut)
    {
      System.out.println(decodeString("") + msg); //$NON-NLS-1$
    }
    else
    {
      System.err.println(decodeString("") + msg); //$NON-NLS-1$
    }
  }

  public void onTaskFinished(Vector errors)
  {
    boolean hadErrors = false;
    // hadErrors ends true exactly when errors is non-empty.
    for (int i = 0; i < errors.size(); i++)
    {
      hadErrors = true;
    }
    // The progress dialog is closed and this dialog re-enabled before any error dialog appears.
    hideProgress();
    if (hadErrors)
    {
      // The whole error vector's toString is the message, shown as type 0 (error).
      JOptionPane.showMessageDialog(this, errors.toString(), getTitle(), 0);
    }
    runButton.setEnabled(true);
    helpButton.setEnabled(true);
  }

  private void showProgress(String title, String msg)
  {
    // Disabled while progress shows; hideProgress re-enables it.
    setEnabled(false);
    progress = new ProgressDialog(null, title, false, msg, 1000L);
    progress.setVisible(true);
    // The progress dialog runs on its own thread until hideProgress calls stop.
    new Thread(progress).start();
  }

  public void hideProgress()
  {
    setEnabled(true);
    // The null check means a second call only re-enables the dialog.
    if (progress != null)
    {
      progress.stop();
      progress = null;
    }
  }

  private void sortByColumn(int index)
  {
    // Cursor type 3 is WAIT_CURSOR and 0 is DEFAULT_CURSOR.
    setBusy(true);
    RowComparator rc = new RowComparator(index);
    int[] selectedRows = table.getSelectedRows();
    DefaultTableModel model = (DefaultTableModel)table.getModel();
    Vector selected = new Vector(selectedRows.length);
    // Selected rows are remembered by hex id, because sorting moves rows and makes the indices
    // stale.
    for (int i = 0; i < selectedRows.length; i++)
    {
      selected.add(table.getValueAt(selectedRows[i], 1));
    }
    // Sorts the model's data vector in place, which fires no model event, hence the repaint below.
    Collections.sort(model.getDataVector(), rc);
    if (sortFlags.get(index).equals(""))
    {
      // Reverse the row order by moving the last row to each position in turn.
      int source = model.getRowCount() - 1;
      // For rows A,B,C: C moves to 0 giving C,A,B; B moves to 1 giving C,B,A; A moved to 2 stays
      // put.
      for (int target = 0; target < model.getRowCount(); target++)
      {
        model.moveRow(source, source, target);
      }
      sortFlags.setElementAt("", index); //$NON-NLS-1$
    }
    else
    {
      sortFlags.setElementAt("", index); //$NON-NLS-1$
    }
    table.repaint();
    ListSelectionModel rsm = table.getSelectionModel();
    // Selection is rebuilt by id, so rows that share an id are all reselected.
    rsm.clearSelection();
    for (int i = 0; i < model.getRowCount(); i++)
    {
      if (selected.contains(model.getValueAt(i, 1)))
      {
        rsm.addSelectionInterval(i, i);
      }
    }
    setBusy(false);
  }

  private void setBusy(boolean busy)
  {
    if (busy)
    {
      this.setCursor(Cursor.getPredefinedCursor(3));
    }
    else
    {
      this.setCursor(Cursor.getPredefinedCursor(0));
    }
  }

  private void updateButtons()
  {
    // Run is enabled only while at least one row is selected; called from initTable and through
    // callUpdateButtons.
    runButton.setEnabled(table.getSelectedRows().length > 0);
  }

  /**
   * These static helpers let listener classes in the package reach the dialog's private methods.
   */
  static void callStartProcessing(ConnectionDialog2 dialog)
  {
    dialog.startProcessing();
  }

  static void callCloseDialog(ConnectionDialog2 dialog)
  {
    dialog.closeDialog();
  }

  static void callShowHelp(ConnectionDialog2 dialog)
  {
    dialog.showHelp();
  }

  static void callSortByColumn(ConnectionDialog2 dialog, int index)
  {
    dialog.sortByColumn(index);
  }

  static void callUpdateButtons(ConnectionDialog2 dialog)
  {
    dialog.updateButtons();
  }

  static Vector callGetColumnNames(ConnectionDialog2 dialog)
  {
    // Names are read from the table; header order equals model order because reordering is off.
    Vector names = new Vector(dialog.table.getColumnCount());
    for (int i = 0; i < dialog.table.getColumnCount(); i++)
    {
      names.add(dialog.table.getColumnName(i));
    }
    return names;
  }

  static Vector callGetDisplayRows(ConnectionDialog2 dialog, Vector targets)
  {
    // Same reshaping as loadRows, so rows from getSelectedRowData can be shown in the table's
    // two-column layout.
    Vector result = new Vector(targets.size());
    for (int i = 0; i < targets.size(); i++)
    {
      Vector source = (Vector)targets.get(i);
      Vector row = new Vector(2);
      row.add(source.get(1));
      row.add(AppUtilities.toHexUpper(source.get(0).toString()));
      result.add(row);
    }
    return result;
  }

  static ConnectionManager callGetConnectionManager(ConnectionDialog2 dialog)
  {
    return (ConnectionManager)dialog.connections.get(0);
  }

  // Undoes the position-dependent XOR applied to the embedded strings.
  private static String decodeString(String raw)
  {
    // Each char is XORed with a key picked by i % 5. For example, index 7 gives 7 % 5 = 2 and key
    // 6. Applying it twice restores the input.
    char[] chars = raw.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 96;
          break;
        case 1:
          key = 126;
          break;
        case 2:
          key = 6;
          break;
        case 3:
          key = 85;
          break;
        default:
          key = 92;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars);
  }
}
