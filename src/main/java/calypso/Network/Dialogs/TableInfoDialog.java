/*
 * A modal dialog that lists rows of values in a DataTable with close, open and OK buttons. Only OK
 * sets the accepted flag that callers read through isAccepted after setVisible returns; open shows
 * the file named by setFilePath in a browser. Clicking a column header sorts the model's rows,
 * keeping one sort state per column in sortStates. When the window opens, TableInfoWindowAdapter
 * focuses close, keeps the dialog centered, checks whether the rows' third column differs and, if
 * the timer is enabled, schedules an AutoClickTask. For that reason enableWarning and enableTimer
 * must be called before the dialog is shown.
 */
package calypso.Network.Dialogs;

import calypso.AppState;
import calypso.Utilities.AppUtilities;
import calypso.Utilities.CenteredCellRenderer;
import calypso.Utilities.DataTable;
import calypso.Utilities.RowComparator;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class TableInfoDialog extends JDialog
{
    /**
     * Shared by every instance and loaded when the class initialises, so a missing bundle fails
     * class loading.
     */
    static ResourceBundle bundle = ResourceBundle.getBundle(decodeString(""));
    JPanel mainPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    FlowLayout buttonLayout = new FlowLayout();
    JButton closeButton = new JButton();
    JButton openButton = new JButton();
    JButton okButton = new JButton();
    JPanel headerPanel = new JPanel();
    JLabel messageLabel = new JLabel();
    JPanel tablePanel = new JPanel();
    JPanel bottomSpacer = new JPanel();
    JScrollPane tableScroll = new JScrollPane();
    /**
     * Each element is itself a Vector of cell values; warnOnDuplicates reads index 2 of each, so
     * every row needs at least three cells when that check is on.
     */
    private Vector rows = new Vector(0);
    JPanel topPanel = new JPanel();
    DataTable table;
    GridBagLayout tableLayout = new GridBagLayout();
    BorderLayout borderLayout = new BorderLayout();
    /**
     * Set only by the OK button; close, window close and the open button leave it false.
     */
    private boolean accepted = false;
    private boolean checkDuplicates = false;
    JLabel iconLabel = new JLabel();
    /**
     * Left empty by the constructors without a columns argument, which makes populateTable add
     * three default headers.
     */
    Vector columns = new Vector(0);
    private ImageIcon icon = null;
    FlowLayout headerLayout = new FlowLayout();
    /**
     * Replaced only by a non-null value from setFilePath.
     */
    private String filePath = "";
    private boolean timerEnabled = false;
    /**
     * One entry per model column, indexed by the column number passed to sortByColumn.
     */
    Vector sortStates = new Vector(0);
    /**
     * Lazily cached Class for java.lang.Object, used as the key for the table's default renderer.
     */
    static Class rendererClass;

    /**
     * Exceptions during building are printed only in verbose mode, so a failure can silently leave
     * a partly built dialog.
     */
    public TableInfoDialog(JFrame frame, Vector rows, Vector columns)
    {
        super(frame, true);

        try
        {
            this.rows = rows;
            this.columns = columns;
            initComponents();
            AppUtilities.centerWindow(this);
        }

        catch(Exception exception)
        {
            if(AppState.isVerboseEnabled())
                exception.printStackTrace();
        }
    }

    public TableInfoDialog(JFrame frame, Vector rows, ImageIcon icon, Vector columns)
    {
        super(frame, true);

        try
        {
            this.rows = rows;
            this.columns = columns;
            this.icon = icon;
            initComponents();
            AppUtilities.centerWindow(this);
        }

        catch(Exception exception)
        {
            if(AppState.isVerboseEnabled())
                exception.printStackTrace();
        }
    }

    /**
     * Without a columns argument the empty default vector is kept, so the default three headers
     * are used.
     */
    public TableInfoDialog(JDialog dialog, Vector rows)
    {
        super(dialog, true);

        try
        {
            this.rows = rows;
            initComponents();
            AppUtilities.centerWindow(this);
        }

        catch(Exception exception)
        {
            if(AppState.isVerboseEnabled())
                exception.printStackTrace();
        }
    }

    public TableInfoDialog(JDialog dialog, Vector rows, ImageIcon icon)
    {
        super(dialog, true);

        try
        {
            this.rows = rows;
            this.icon = icon;
            initComponents();
            AppUtilities.centerWindow(this);
        }

        catch(Exception exception)
        {
            if(AppState.isVerboseEnabled())
                exception.printStackTrace();
        }
    }

    /**
     * Browser is initialised first. The file's URL is built before the existence check, and a
     * missing file raises an exception whose message is shown to the user.
     */
    private void openFile()
    {
        try
        {
            Browser.init();
            File file = new File(filePath);
            String url = file.toURL().toString();
            if(!file.exists())
            {
                throw new Exception(decodeString("") + file.getAbsoluteFile() + "");
            }
            Browser.displayURL(url);
        }

        catch(Exception exception)
        {
            if(AppState.isVerboseEnabled())
                System.err.println(exception.getMessage());
            // Message type 0 is JOptionPane.ERROR_MESSAGE.
            JOptionPane.showMessageDialog(this, exception.getMessage(), bundle.getString(decodeString("")), 0);
        }
    }

    private void hideDialog()
    {
        setVisible(false);
    }

    private void initComponents()
        throws Exception
    {
        // Value 0 is DO_NOTHING_ON_CLOSE; the close box is handled by TableInfoWindowAdapter,
        // which hides the dialog.
        setDefaultCloseOperation(0);
        mainPanel.setLayout(borderLayout);
        buttonPanel.setLayout(buttonLayout);
        closeButton.setText(bundle.getString(decodeString("")));
        closeButton.addActionListener(new TableInfoCloseListener(this));
        openButton.setText(bundle.getString(decodeString("")));
        openButton.addActionListener(new TableInfoOpenListener(this));
        okButton.setText(bundle.getString(decodeString("")));
        okButton.addActionListener(new TableInfoOkListener(this));
        headerPanel.setLayout(headerLayout);
        tablePanel.setBorder(BorderFactory.createEtchedBorder());
        tablePanel.setLayout(tableLayout);
        tableScroll.getViewport().setBackground(Color.white);
        tableScroll.setPreferredSize(new Dimension(454, 404));

        // The icon label stays empty unless an icon was passed to the constructor.
        if(icon != null)
        {
            iconLabel.setText(decodeString(""));
            iconLabel.setIcon(icon);
        }

        headerPanel.setDebugGraphicsOptions(0);
        // Alignment 0 is LEFT, with 25-pixel gaps between the message and the icon.
        headerLayout.setAlignment(0);
        headerLayout.setHgap(25);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        buttonPanel.add(closeButton, null);
        buttonPanel.add(openButton, null);
        buttonPanel.add(okButton, null);
        mainPanel.add(topPanel, BorderLayout.WEST);
        mainPanel.add(headerPanel, BorderLayout.NORTH);
        headerPanel.add(messageLabel, null);
        headerPanel.add(iconLabel, null);
        mainPanel.add(tablePanel, BorderLayout.CENTER);
        // Anchor 10 is CENTER and fill 1 is BOTH; with weight 1.0 in both directions the scroll
        // pane fills the panel, and the negative padding shrinks it below its 454x404 preferred
        // size.
        tablePanel.add(tableScroll, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(4, 2, 5, 3), -60, -168));
        // Must run before the next line, because the table is created inside populateTable.
        populateTable();
        tableScroll.getViewport().add(table, null);
        mainPanel.add(bottomSpacer, BorderLayout.EAST);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        addWindowListener(new TableInfoWindowAdapter(this));
        pack();
    }

    /**
     * Hands the dialog to AppUtilities so it stays centered; called from the window-opened
     * handler.
     */
    private void registerFrame()
    {
        (new AppUtilities()).keepDialogCentered(this);
    }

    private void populateTable()
    {
        // Three default headers are added when no column names were supplied.
        if(columns.size() == 0)
        {
            columns.add(decodeString(""));
            columns.add(decodeString(""));
            columns.add(decodeString(""));
        }

        // with the debug flag set, one sort state is added before the first bounds check
        boolean skipCheck = DialogBase.debug;
        // Adds one sort state per column so sortByColumn can index sortStates by column number.
        for(int i = 0; skipCheck || i < columns.size(); i++)
        {
            sortStates.add("");
            skipCheck = false;
        }

        table = new DataTable(rows, columns);
        // A renderer registered for Object is the fallback for every column class without a more
        // specific renderer, so all cells are drawn by CenteredCellRenderer.
        table.setDefaultRenderer(rendererClass == null ? (rendererClass = loadClass("java.lang.Object")) : rendererClass, new CenteredCellRenderer());
        table.setHiddenColumns((Vector)null);
        // With reordering disabled, view column positions stay equal to model columns, which keeps
        // sortStates indexing aligned with what the user clicked.
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().addMouseListener(new ColumnHeaderClickListener(this));
    }

    void onCloseClicked(ActionEvent actionevent)
    {
        hideDialog();
    }

    void onOpenClicked(ActionEvent actionevent)
    {
        openFile();
    }

    /**
     * The flag is set before hiding, so a caller blocked in setVisible sees isAccepted() return
     * true once the modal dialog closes.
     */
    void onOkClicked(ActionEvent actionevent)
    {
        accepted = true;
        hideDialog();
    }

    public boolean isAccepted()
    {
        return accepted;
    }

    /**
     * Standalone demo with two three-cell rows and no columns, so the default headers appear.
     */
    public static void main(String args[])
    {
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }

        catch(Exception exception) { }
        JFrame frame = new JFrame();
        frame.setIconImage(Toolkit.getDefaultToolkit().createImage(decodeString("")));
        Vector rows = new Vector(0);
        Vector firstRow = new Vector(0);
        Vector secondRow = new Vector(0);
        firstRow.add(decodeString(""));
        firstRow.add(decodeString(""));
        firstRow.add(decodeString(""));
        rows.add(firstRow);
        secondRow.add(decodeString(""));
        // Inserting at index 1 when the row holds one element is the same as appending.
        secondRow.add(1, decodeString(""));
        secondRow.add(decodeString(""));
        rows.add(secondRow);
        new TableInfoDialog(frame, rows, new Vector(0)).setVisible(true);
    }

    public void setColumnWidth(int column, int width)
    {
        TableColumnModel columnModel = table.getColumnModel();
        // Out-of-range columns and negative widths are ignored; for example, column 3 on a
        // three-column table changes nothing.
        if(column > -1 && column < columnModel.getColumnCount() && width > -1)
        {
            columnModel.getColumn(column).setPreferredWidth(width);
        }
    }

    private void sortByColumn(int column)
    {
        boolean debug = DialogBase.debug;
        RowComparator comparator = new RowComparator(column);
        // Sorts the model's own data vector in place with a RowComparator; no model event is
        // fired, so the repaint below refreshes the view.
        Collections.sort(((DefaultTableModel)table.getModel()).getDataVector(), comparator);
        DefaultTableModel model = (DefaultTableModel)table.getModel();

        // When the column's state matches, the freshly sorted rows are reversed. For example, rows
        // A,B,C give last = 2: moving row 2 to 0 makes C,A,B, moving it to 1 makes C,B,A, and
        // moving it to 2 changes nothing.
        if(sortStates.get(column).equals(""))
        {
            // reverse the rows by moving the last row to each position in turn
            int last = model.getRowCount() - 1;
            boolean skipCheck = debug;
            // With the debug flag set, the first move runs before the row bound is checked.
            for(int row = 0; skipCheck || row < model.getRowCount(); row++)
            {
                model.moveRow(last, last, row);
                skipCheck = false;
            }

            sortStates.setElementAt("", column);
            // Without debug the method returns here; with debug it also falls through to the final
            // state update and repaint.
            if(!debug)
            {
                table.repaint();
                return;
            }
        }

        sortStates.setElementAt("", column);
        table.repaint();
    }

    public void setFilePath(String path)
    {
        if(path != null)
        {
            filePath = path;
        }
    }

    /**
     * Null or blank messages leave the current label text unchanged.
     */
    public void setMessage(String message)
    {
        if(message != null && message.trim().length() != 0)
        {
            messageLabel.setText(message);
        }
    }

    /**
     * Only removes the button from its panel; nothing else reads or disables it.
     */
    public void hideOpenButton()
    {
        buttonPanel.remove(openButton);
    }

    public void enableWarning()
    {
        checkDuplicates = true;
    }

    /**
     * Compares the trimmed third cell of each row with that of the first row; for example, third
     * cells "a", "a", "b" set differs and show an information dialog (type 1).
     */
    private void warnOnDuplicates()
    {
        boolean debug = DialogBase.debug;
        boolean differs = false;

        if(!checkDuplicates)
            return;
        // With fewer than two rows there is nothing to compare.
        if(rows.size() < 2)
            return;

        // compare the third column of every row with the first row
        String firstValue = ((Vector)rows.get(0)).get(2).toString().trim();
        for(int i = 1; i < rows.size(); i++)
        {
            if(!firstValue.equals(((Vector)rows.get(i)).get(2).toString().trim()))
            {
                differs = true;
                // With the debug flag set, the loop keeps scanning after the first difference; the
                // outcome is the same.
                if(!debug)
                    break;
            }
        }

        if(differs)
        {
            // Both the text and the title fall back to default strings when the bundle lacks the
            // keys.
            JOptionPane.showMessageDialog(this, getStringOrDefault(decodeString(""), decodeString("")), getStringOrDefault(decodeString(""), decodeString("")), 1);
        }
    }

    /**
     * Returns the default for any lookup failure, such as a missing key, and prints the reason
     * only in verbose mode.
     */
    private String getStringOrDefault(String key, String defaultValue)
    {
        try
        {
            return bundle.getString(key);
        }

        catch(Exception exception)
        {
            if(AppState.isVerboseEnabled())
                System.err.println(decodeString("") + exception.getMessage());
            return defaultValue;
        }
    }

    public void enableTimer()
    {
        timerEnabled = true;
    }

    /**
     * Static bridges from here down let the listener classes reach private members.
     */
    static void hide(TableInfoDialog tableinfodialog)
    {
        tableinfodialog.hideDialog();
    }

    static void registerFrame(TableInfoDialog tableinfodialog)
    {
        tableinfodialog.registerFrame();
    }

    static void warnOnDuplicates(TableInfoDialog tableinfodialog)
    {
        tableinfodialog.warnOnDuplicates();
    }

    static boolean isTimerEnabled(TableInfoDialog tableinfodialog)
    {
        return tableinfodialog.timerEnabled;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so callers
     * need no try block.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }

        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static void sortByColumn(TableInfoDialog tableinfodialog, int i)
    {
        tableinfodialog.sortByColumn(i);
    }

    // XOR-decodes a string with a five-value repeating key
    private static String decodeString(String s)
    {
        // Same loop as in LogFrame but with its own five keys; for example, index 7 gives 7 % 5 =
        // 2 and key 74.
        char[] chars = s.toCharArray();
        // Empty input returns at once, before the loop could index an empty array.
        if (chars.length == 0) return "";
        int length = chars.length;
        int index = 0;
        boolean checkEnd = length > 1;
        while(true)
        {
            if(checkEnd)
            {
                if(index >= length)
                {
                    return new String(chars);
                }
                checkEnd = false;
                continue;
            }
            char[] target = chars;
            int position = index;
            while(true)
            {
                char c = target[position];
                int key;
                switch(index % 5)
                {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 30;
                    break;
                }
                target[position] = (char)(c ^ key);
                index++;
                if(length != 0)
                {
                    checkEnd = true;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
