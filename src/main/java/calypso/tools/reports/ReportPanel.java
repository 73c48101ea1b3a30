/*
 * Builds a Swing panel showing a read-only table of rows fetched from a database for one
 * connection name. The constructor lays out the components, loads column headers from a
 * comma-separated message and fills the table. Each fetched row gets a resolved label column, a
 * hex-formatted second column and a status description, and rows are sorted by the first column.
 * Header clicks can re-sort through sortTableByColumn. Static counters on ReportDialog and
 * BaseDialog are read and changed to pick query paths.
 */
package calypso.tools.reports;

import calypso.CommandSession;
import calypso.BaseDialog;
import calypso.DatabaseConnection;
import calypso.Messages;
import calypso.Utilities.AppUtilities;
import calypso.Utilities.RowComparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class ReportPanel extends JPanel
{
  /**
   * Exceptions from setup are logged, any opened store is disconnected and the trace printed, so a
   * half-built panel is still returned. Afterwards, a nonzero BaseDialog.state sets
   * ReportDialog.verbose to the value read on entry plus one.
   */
  public ReportPanel (String connectionToMonitor)
  {
    super();
    int flag;
    flag = ReportDialog.verbose;

    try
    {
      FileHandler handler = AppUtilities.configureHandler();
      logger.addHandler(handler);
      // The logger takes the handler's level, so messages below it are not produced.
      logger.setLevel(handler.getLevel());
      logger.entering(decode(""), decode(""));
      mcName = connectionToMonitor;
      buildLayout();
      initialize();
      logger.exiting(decode(""), decode(""));
    }
    catch (Exception ex)
    {
      logInfo(ex.toString() + decode(""));
      logger.throwing(decode(""), decode(""), ex);
      // store is non-null here only if populateTable got as far as creating it.
      if (store != null)
      {
        try
        {
          store.disconnect();
        }
        catch (Exception ex2)
        {
          logInfo(decode("") + ex2.getMessage());
        }
      }
      ex.printStackTrace();
    }

    if (BaseDialog.state != 0)
    { ReportDialog.verbose = flag + 1; }

  }

  /**
   * Nests this panel, wrapper, tablePanel and scrollPane, each holding the next in BorderLayout
   * center, so the table fills the space; the border title falls back to a default when the bundle
   * lacks the key.
   */
  private void buildLayout() throws Exception
  {
    border = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, 
                                                               new Color(148, 
                                                                         145, 
                                                                         140)),
                              this.getLocalized(decode(""), 
                                                decode("")));
    this.setLayout(layout);
    wrapper.setLayout(wrapperLayout);
    tablePanel.setBorder(border);
    tablePanel.setDebugGraphicsOptions(0);
    tablePanel.setLayout(tableLayout);
    this.add(wrapper, java.awt.BorderLayout.CENTER);     
    wrapper.add(tablePanel, java.awt.BorderLayout.CENTER);      
    tablePanel.add(scrollPane, java.awt.BorderLayout.CENTER);                                                               
    scrollPane.getViewport().add(table, null);
  }

  /**
   * Headers must load first, because setDataVector pairs the rows with columnNames.
   */
  private void initialize()
  {
    loadTokens();
    populateTable();
  }

  private void populateTable()
  {
    DefaultTableModel model;
    Vector msgProps;
    boolean filterHasSubscriptions;
    int flag;
    flag = ReportDialog.verbose;

    model = (DefaultTableModel) table.getModel();
    // Starts as a three-item parameter list for queryRows and is then replaced by the returned
    // rows.
    msgProps = new Vector(4);
    msgProps.add(decode(""));
    msgProps.add(decode(""));
    msgProps.add(decode(""));


    String query = decode("");
    try
    {
      // A connection is opened only when none exists, and storeOpened marks it for closing in the
      // finally block.
      if (store == null)
      {
        store = new DatabaseConnection();
        storeOpened = true;
      }
      query = query + mcName;
      session = new CommandSession(store);
      filterHasSubscriptions = false;

      // The id is compared as text. On a match, the third parameter is dropped and a different
      // query runs. Each row then gets an empty string and a localized text instead of a resolved
      // label. With a nonzero flag, the main query also runs, using the earlier result as its
      // parameters.
      if (mcName.equals("" + session.lookupId(decode(""))))
      {
        msgProps.remove(2);
        msgProps = store.queryRows(decode(""), msgProps);
        filterHasSubscriptions = true;
        if (flag != 0)
        {
          msgProps = store.queryRows(query, msgProps);
        }
      }
      else
      {
        msgProps = store.queryRows(query, msgProps);
      }

      // a nonzero flag processes the first row before the size check
      for (int i = 0; (flag != 0 && i == 0) || i < msgProps.size(); i++)
      {
        // Each row must be a Vector with a message id at index 1 and a numeric status at index 2.
        Vector tuple = (Vector) msgProps.get(i);
        if (filterHasSubscriptions)
        {
          tuple.add("");
          tuple.add(getLocalized(decode(""), decode("")));
          if (flag != 0)
          {
            tuple.add(resolveLabel(tuple.get(1), mcName, tuple.get(2)));
          }
        }
        else
        {
          // The label is resolved before columns 1 and 2 are reformatted, so it sees the raw
          // values.
          tuple.add(resolveLabel(tuple.get(1), mcName, tuple.get(2)));
        }
        // For example, a status of "1" becomes Messages.getText(247), and column 1 becomes its
        // uppercase hex form.
        tuple.setElementAt(AppUtilities.toHexUpper(tuple.get(1).toString()), 1);
        tuple.setElementAt(describeStatus(tuple.get(2)), 2);
      }

      Collections.sort(msgProps, new RowComparator(0));
    }
    catch (Exception ex)
    {
      // After a failure the table is shown empty rather than with partly processed rows.
      logInfo(decode("") + ex.getMessage());
      msgProps.clear();
    }
    finally
    {
      if (storeOpened && store != null)
      {
        try
        {
          store.disconnect();
        }
        catch(Exception ex)
        {
          logInfo(decode("") + ex.getMessage());
        }
      }
    }

    // The table is disabled and column reordering is blocked, so the header indexes used for
    // sorting keep matching the data columns.
    model.setDataVector(msgProps, columnNames);
    table.setEnabled(false);
    table.getTableHeader().setReorderingAllowed(false);
    table.setPreferredScrollableViewportSize(new Dimension(450, 100));
    scrollPane.getViewport().setBackground(table.getBackground());
    table.getTableHeader().addMouseListener(new ColumnHeaderClickHandler(this));
  }

  /**
   * Runs up to three queries. The first fetches a value for the consumer and message; its list
   * text, with pattern matches turned into spaces and trimmed, becomes the selector. A non-empty
   * selector is tested with the connection name and then alone, and the first query with rows
   * picks the returned text. Otherwise the final text is returned; on any exception the error is
   * logged and "" returned.
   */
  private String resolveLabel (Object messageId, Object connectionName, 
                               Object consumerId)
   {
     Vector params;
     String sql;

     try
     {
       params = new Vector(1);
       params.add(decode(""));
       sql = decode("") + consumerId + decode("") 
               + decode("") + messageId + "";
       String selector = store.queryRows(sql, params).toString().replaceAll(decode(""), 
                                                                           " ");
       selector = selector.trim();
       if (selector.length() != 0)
       {
         params.clear();
         params.add(decode(""));
         sql = decode("") + selector + 
               decode("") + connectionName + "";
         Vector rows = store.queryRows(sql, params);
         if (rows.size() != 0)
         {
           return getLocalized(decode(""), decode(""));
         }
         else
         {
           params.clear();
           params.add(decode(""));
           sql = decode("") + selector + decode("");
           rows = store.queryRows(sql, params);

           if (rows.size() != 0)
             return getLocalized(decode(""), decode(""));
         }
       }
     }
     catch (Exception ex)
     {
       logInfo(decode("") + messageId + "" + 
               connectionName + decode("") + 
               ex.getMessage());
       return "";
     }
     return getLocalized(decode(""), decode(""));
   }

  private String describeStatus (Object value)
   {
     // Non-numeric text throws NumberFormatException, which in populateTable empties the table.
     int status = Integer.parseInt(value.toString());
     switch (status)
     {
       case 1: return Messages.getText(247);
       case 2: return Messages.getText(248);
       // Other codes come back as their own text, e.g. 7 gives "7".
       default: return value + "";
     }
   }

  /**
   * Each comma-separated token of Messages.get(9143) is appended to columnNames, so a second call
   * would duplicate the headers.
   */
  private void loadTokens()
  {
    StringTokenizer tokenizer;
    int flag;
    boolean first;

    tokenizer = new StringTokenizer(Messages.get(9143), ",");
    flag = ReportDialog.verbose;

    // a nonzero flag takes the first token before checking for more
    first = flag != 0;
    while (first || tokenizer.hasMoreTokens())
    {
      first = false;
      columnNames.add(tokenizer.nextToken());
    }
  }

  private void sortByColumn(int column)
  {
    RowComparator comp;
    Vector data;

    comp = new RowComparator(column);
    // The model's row vector is sorted in place without a model event, so repaint is what shows
    // the new order.
    data = ((DefaultTableModel) table.getModel()).getDataVector();
    Collections.sort(data, comp);
    table.repaint();
  }

  /**
   * Looks the key up in the bundle; a missing key or any lookup failure is logged and devDefault
   * returned, and entry and exit are logged on both paths.
   */
  private String getLocalized(String key, String devDefault)
  {
    String value;
    logger.entering(decode(""), decode(""), new Object[] {key, devDefault});
    try
    {
      value = bundle.getString(key);
    }
    catch (Exception ex)
    { 
      logInfo(decode("") + ex.getMessage());
      logger.exiting(decode(""), decode(""), devDefault);
      return devDefault;
    }
    logger.exiting(decode(""), decode(""), value);
    return value;
  }

  private void logInfo(String message)
  {
    logger.info(message);
  }

  private ImageIcon loadIcon()
  {
    URL iconUrl;
    Class refClass;

    // The class is loaded once and cached in holderClass, and the resource is resolved relative to
    // it.
    refClass = ReportPanel.holderClass == null ?
                 ReportPanel.holderClass = loadClass(decode("")) : ReportPanel.holderClass;

    iconUrl = refClass.getResource(decode(""));
    if (iconUrl != null)
    {
      return new ImageIcon(iconUrl, decode(""));
    }
    else 
    {
      System.err.println(decode(""));
      return null;
    }
  }

  /**
   * Standalone launcher: a look-and-feel failure is only reported, the frame icon comes from the
   * same cached class, and closing the frame exits the JVM.
   */
  public static void main (String[] args) throws HeadlessException
   {
     JFrame frame;
     ReportPanel panel;
     int flag;
     flag = ReportDialog.verbose;

     try
     {
       UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
     }
     catch (Exception ex)
     {
       System.err.println(decode("") + ex.getMessage());
     }
     frame = new JFrame(decode(""));
     frame.setIconImage(Toolkit.getDefaultToolkit().createImage((ReportPanel.holderClass == null 
                          ? ReportPanel.holderClass = loadClass(decode("")) : ReportPanel.holderClass).getResource(decode(""))));
     frame.setDefaultCloseOperation(
       JFrame.EXIT_ON_CLOSE);
     panel = new ReportPanel(decode(""));
     frame.getContentPane().add(panel);
     frame.pack();
     frame.setVisible(true);

     // A nonzero verbose flag read at start increments BaseDialog.state.
     if (flag != 0)
     { BaseDialog.state = BaseDialog.state + 1; }
   }

  /**
   * Lets package code reach the private sortByColumn.
   */
  static void sortTableByColumn(ReportPanel rp, int column)
  {
    rp.sortByColumn(column);
  }

  static Class loadClass(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch(ClassNotFoundException ex)
    {
      // Rethrows as an Error, so callers need no checked-exception handling.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  // XORs each character with a five-step repeating key; strings of length
  // 0 or 1 have their first character decoded before any bounds check
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 0) return "";
    int length = chars.length;
    int i = 0;
    boolean checkBounds = length > 1;
    while (true)
    {
      if (checkBounds && i >= length)
      {
        return new String(chars);
      }
      int key;
      // For example, index 7 gives 7 % 5 = 2 and uses key 110; XOR with the same key twice
      // restores a character.
      switch (i % 5)
      {
        case 0: key = 17; break;
        case 1: key = 104; break;
        case 2: key = 110; break;
        case 3: key = 104; break;
        default: key = 125; break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
      checkBounds = true;
    }
  }

  /**
   * Field initializers run before the constructor body, so a missing bundle throws outside the
   * constructor's try.
   */
  private ResourceBundle bundle = ResourceBundle.getBundle(decode(""));
  private Logger logger = Logger.getLogger(decode(""));
  /**
   * Shared by populateTable, its finally block and the constructor's error path.
   */
  private DatabaseConnection store = null;
  private boolean storeOpened = false;
  /**
   * Filled by loadTokens and handed to setDataVector as the headers.
   */
  private Vector columnNames = new Vector(0);
  private CommandSession session;
  private String mcName = "";
  BorderLayout layout = new BorderLayout();
  JPanel wrapper = new JPanel();
  JPanel tablePanel = new JPanel();
  JScrollPane scrollPane = new JScrollPane();
  TitledBorder border;
  JTable table = new JTable();
  BorderLayout tableLayout = new BorderLayout();
  BorderLayout wrapperLayout = new BorderLayout();
  /**
   * Cache shared by loadIcon and main, filled on first use.
   */
  static Class holderClass;
}
