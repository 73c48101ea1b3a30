/*
 * Builds a Swing panel where the user picks a value from a list and writes it into column 1 of one
 * or more selected rows of a two-column table loaded from the database, then can revert those rows
 * or hand the entries to a background save. The constructor loads the column names, lays out the
 * components, fills the list from items and the table from a query, and only then attaches the
 * listeners. loadTableData records each row's stored value in valueMap, which applySelectedValue,
 * revertSelectedRows and updateButtonStates compare against column 1. Changes and busy state go
 * out to registered WizardCallback listeners, and startTask starts a SaveEntriesTask on a new
 * thread.
 */
package calypso.tools.wizard;

import calypso.DatabaseConnection;
import calypso.Messages;
import calypso.Network.ConnectionManager;
import calypso.Security.InputValidator;
import calypso.Utilities.AppUtilities;
import calypso.Utilities.DataTable;
import calypso.Utilities.Lookup;
import calypso.Utilities.RowComparator;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Collections;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class ToolWizardPanel extends JPanel {

    private Logger logger = Logger.getLogger(decodeString(""));
    ResourceBundle bundle = ResourceBundle.getBundle(decodeString(""));
    /**
     * Default path handed to getLocalizedString in openInBrowser when the bundle has no entry for
     * the key.
     */
    private String filePath = decodeString("");
    /**
     * Filled by buildDisplayText; getDisplayText rebuilds it on every call.
     */
    private String displayText = "";
    JPanel contentPanel = new JPanel();
    JPanel gridPanel = new JPanel();
    TitledBorder mainBorder;
    JScrollPane tableScroll = new JScrollPane();
    DataTable table;
    JScrollPane listScroll = new JScrollPane();
    JPanel buttonPanel = new JPanel();
    FlowLayout buttonLayout = new FlowLayout();
    /**
     * Candidate values for the list; setItems replaces this with the caller's Vector and filters
     * it in place.
     */
    Vector items = new Vector(0);
    Vector columnNames = new Vector(2);
    /**
     * WizardCallback listeners; addChangeListener keeps them free of duplicates and the fire
     * methods iterate over a clone.
     */
    Vector listeners = new Vector(5);
    /**
     * Maps each row's key from column 0 to the column-1 value read from the database, rebuilt by
     * every loadTableData call and used to detect and undo edits.
     */
    Hashtable valueMap = new Hashtable(50);
    /**
     * Replaced by each loadTableData call and also reachable through setConnectionFor and
     * getConnectionFor.
     */
    private DatabaseConnection connection = null;
    JList categoryList = new JList(new DefaultListModel());
    JButton applyButton = new JButton();
    JPanel listHolder = new JPanel();
    Border emptyBorder;
    TitledBorder listBorder;
    BorderLayout listLayout = new BorderLayout();
    JPanel tableHolder = new JPanel();
    TitledBorder tableHolderBorder;
    BorderLayout tableHolderLayout = new BorderLayout();
    GridBagLayout gridLayout = new GridBagLayout();
    BorderLayout contentLayout = new BorderLayout();
    BorderLayout panelLayout = new BorderLayout();
    JButton resetButton = new JButton();
    /**
     * Holds one entry per column, added in loadColumnNames; sortByColumn reads and rewrites the
     * entry for the clicked column to decide whether the sorted rows are reversed.
     */
    Vector sortOrder = new Vector(0);
    /**
     * Lazily cached Class for java.lang.Object, filled on the first refreshTable call.
     */
    static Class rendererClass;

    public ToolWizardPanel() {
        FileHandler handler;
        try {
            handler = AppUtilities.configureHandler();
            logger.addHandler(handler);
            logger.setLevel(handler.getLevel());
            logger.entering(decodeString(""), decodeString(""));
            // Column names must exist before refreshTable, which passes them to setDataVector, and
            // initComponents must create the table before addListeners touches its selection model
            // and header.
            loadColumnNames();
            initComponents();
            refreshTable();
            addListeners();
            logger.exiting(decodeString(""), decodeString(""));
        } catch (Exception ex) {
            logInfo(ex.toString() + decodeString(""));
            logger.throwing(decodeString(""), decodeString(""), ex);
            // A failure can happen after loadTableData opened a connection, so it is closed here.
            // The panel is then left only partly built.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception rollbackException) {
                    logInfo(decodeString("") + rollbackException.getMessage());
                }
            }
            ex.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        // The etched borders share one highlight and shadow colour, and the title falls back to
        // the second argument when the bundle lacks the key.
        mainBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), getLocalizedString(decodeString(""), decodeString("")));
        table = new GuardedSelectionTable(this, new Vector(0), new Vector(0));
        emptyBorder = BorderFactory.createEmptyBorder();
        listBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), decodeString(""));
        tableHolderBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), decodeString(""));
        gridPanel.setLayout(gridLayout);
        contentPanel.setLayout(contentLayout);
        setLayout(panelLayout);
        contentPanel.setBorder(BorderFactory.createEtchedBorder());
        buttonPanel.setLayout(buttonLayout);
        // 2 is FlowLayout.RIGHT, so the reset and apply buttons sit at the right edge.
        buttonLayout.setAlignment(2);
        applyButton.setToolTipText("");
        applyButton.setText(getLocalizedString(decodeString(""), decodeString("")));
        listHolder.setBorder(listBorder);
        listHolder.setLayout(listLayout);
        tableHolder.setLayout(tableHolderLayout);
        tableHolder.setBorder(tableHolderBorder);
        resetButton.setText(getLocalizedString(decodeString(""), decodeString("")));
        add(contentPanel, java.awt.BorderLayout.CENTER);
        contentPanel.add(gridPanel, java.awt.BorderLayout.CENTER);
        // The list goes in grid column 1, anchored EAST (13) with fill BOTH (1). The table holder
        // below takes column 0, anchored WEST (17), with weight 0.8 against the list's 1.0.
        gridPanel.add(listHolder, new GridBagConstraints(1, 0, 1, 1, 1.0d, 1.0d, 13, 1, new Insets(0, 11, 0, 1), -60, 44 ));
        listHolder.add(listScroll, java.awt.BorderLayout.CENTER);
        contentPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);
        buttonPanel.add(resetButton, null);
        buttonPanel.add(applyButton, null);
        listScroll.getViewport().add(categoryList, null);
        gridPanel.add(tableHolder, new GridBagConstraints(0, 0, 1, 1, 0.8d, 1.0d, 17, 1, new Insets(0, -1, 0, 0), -239, -228 ));
        tableHolder.add(tableScroll, java.awt.BorderLayout.CENTER);
        tableScroll.getViewport().add(table, null);
    }

    private void addListeners() {
        applyButton.addActionListener(new SaveRefreshListener(this));
        resetButton.addActionListener(new ResetRefreshListener(this));
        categoryList.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));
        table.getSelectionModel().addListSelectionListener(new RowSelectionRefreshListener(this));
        table.getTableHeader().addMouseListener(new HeaderClickListener(this));
    }

    private void loadColumnNames() {
        // The column names come from one comma-separated message, and every token also adds a
        // matching sortOrder entry so the two Vectors stay the same length.
        StringTokenizer st = new StringTokenizer(Messages.get(9144), ",");
        boolean flag = MainWindow.flag;
        while (flag || st.hasMoreTokens()) {
            flag = false;
            sortOrder.add("");
            columnNames.add(st.nextToken());
        }
    }

    private void refreshTable() {
        populateList();
        loadTableData();
        // 0 is ListSelectionModel.SINGLE_SELECTION, so applySelectedValue always works with a
        // single list value.
        categoryList.setSelectionMode(0);
        // Registering for Object makes EntryCellRenderer the default for every column that has no
        // more specific renderer.
        table.setDefaultRenderer(rendererClass == null ? (rendererClass = loadClassByName("java.lang.Object")) : rendererClass,
                new EntryCellRenderer(this));
        updateButtonStates();
        sortOrder.setElementAt("", 0);
        // Other methods read columns 0 and 1 through table.getValueAt, which uses view indexes, so
        // letting the user drag columns would swap key and value.
        table.getTableHeader().setReorderingAllowed(false);
    }

    private void populateList() {
        DefaultListModel model = (DefaultListModel) categoryList.getModel();
        model.clear();
        Lookup comparator = new Lookup();
        // Items are sorted with Lookup first, and the contains check then skips any value already
        // in the model, so the list shows each distinct value once.
        Collections.sort(items, comparator);
        int counter = 0;
        boolean flag = MainWindow.flag;
        while (flag || counter < items.size()) {
            flag = false;
            if (!model.contains(items.get(counter))) {
                model.addElement(items.get(counter));
            }
            counter++;
        }
    }

    private void loadTableData() {
        int index;
        boolean flag = MainWindow.flag;
        Vector row = new Vector(2);
        row.add("");
        row.add("");
        Vector results = new Vector(2);
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        try {
            connection = new DatabaseConnection();
            valueMap.clear();
            // The two-element vector is passed to queryRows as its argument list, and the same
            // variable is then reused for the returned rows.
            results.add(decodeString(""));
            results.add(decodeString(""));
            results = connection.queryRows(decodeString(""), results);
            index = 0;
            while (flag || index < results.size()) {
                flag = false;
                Vector temp = (Vector) results.get(index);
                // The stored value is keyed by the raw key before column 0 is rewritten as an
                // upper-case hex string for display.
                valueMap.put(temp.get(0), temp.get(1));
                temp.setElementAt(AppUtilities.toHexUpper(temp.get(0).toString()), 0);
                ++index;
            }
            Collections.sort(results, new RowComparator(1));
        } catch (Exception ex) {
            logInfo(decodeString("") + ex.getMessage());
            // On any query failure the table is cleared of data and shows only the blank padding
            // rows below.
            results.clear();
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ex) {
                    logInfo(decodeString("") + ex.getMessage());
                }
            }
        }
        // Pad the table with blank rows up to 20
        int counter = results.size();
        while (counter < 20) {
            // Every padding row is the same Vector instance with empty key and value.
            results.add(row);
            ++counter;
        }
        model.setDataVector(results, columnNames);
    }

    private void applySelectedValue() {
        boolean modified;
        int listIndex;
        int[] selections;
        boolean flag;
        modified = false;
        listIndex = categoryList.getSelectedIndex();
        selections = table.getSelectedRows();
        // Needs both a list value and at least one table row selected, otherwise nothing changes
        // and no listener is told.
        if (listIndex == -1 || selections.length == 0) {
            return;
        }
        DefaultListModel list = (DefaultListModel) categoryList.getModel();
        Object selectedObj = categoryList.getSelectedValue();
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        int counter = 0;
        flag = MainWindow.flag;
        while (flag || counter < selections.length) {
            flag = false;
            // Only rows whose column 1 differs are written. fireChanged runs once afterwards and
            // only if at least one row actually changed.
            if (!model.getValueAt(selections[counter], 1).equals(selectedObj)) {
                model.setValueAt(selectedObj, selections[counter], 1);
                modified = true;
            }
            ++counter;
        }
        if (modified) {
            fireChanged();
        }
    }

    private void revertSelectedRows() {
        int[] selections = table.getSelectedRows();
        if (selections.length == 0) {
            return;
        }
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        DefaultListModel list = (DefaultListModel) categoryList.getModel();
        int counter = 0;
        boolean flag = MainWindow.flag;
        while (flag || counter < selections.length) {
            flag = false;
            // Column 0 holds the hex text, so it is parsed in base 16 and turned back into a
            // decimal string to find the stored value, for example "1A" gives 26 and the key "26".
            // Rows with no stored value keep their current value.
            Object oldValue = valueMap.get("" + Long.parseLong(table.getValueAt(selections[counter], 0).toString(), 16));
            Object currentValue = table.getValueAt(selections[counter], 1);
            if (oldValue != null) {
                model.setValueAt(oldValue, selections[counter], 1);
            }
            ++counter;
        }
    }

    private void updateButtonStates() {
        boolean flag = MainWindow.flag;
        // Apply is enabled only when a list value and a table row are both selected.
        if (categoryList.getSelectedIndex() != -1 && table.getSelectedRow() != -1) {
            applyButton.setEnabled(true);
            if (flag) {
                applyButton.setEnabled(false);
            }
        } else {
            applyButton.setEnabled(false);
        }
        if (table.getSelectedRow() != -1) {
            setWaitCursor(true);
            boolean hasChanges = false;
            int[] selectedRows = table.getSelectedRows();
            int counter = 0;
            boolean first = flag;
            while (first || counter < selectedRows.length) {
                first = false;
                // Same hex-to-decimal key lookup as revertSelectedRows. The loop stops at the
                // first selected row whose value differs from the stored one, since one difference
                // is enough to enable reset.
                Object oldObj = valueMap.get("" + Long.parseLong(table.getValueAt(selectedRows[counter], 0).toString(), 16));
                Object currObj = table.getValueAt(selectedRows[counter], 1);
                if (!oldObj.equals(currObj)) {
                    hasChanges = true;
                    if (!flag) {
                        break;
                    }
                }
                ++counter;
            }
            resetButton.setEnabled(hasChanges);
            setWaitCursor(false);
            if (!flag) {
                return;
            }
        }
        // Reached when no table row is selected, so reset is disabled.
        resetButton.setEnabled(false);
    }

    private void fireChanged() {
        // Iterating a shallow copy means a listener that adds or removes listeners during the
        // callback does not disturb this pass.
        Vector listenerSnapshot = (Vector) listeners.clone();
        int index = 0;
        boolean loop = MainWindow.flag;
        while (loop || index < listenerSnapshot.size()) {
            loop = false;
            ((WizardCallback) listenerSnapshot.elementAt(index)).onCancel();
            ++index;
        }
    }

    private void fireStateChanged(boolean value) {
        Vector listenerSnapshot = (Vector) listeners.clone();
        int index = 0;
        boolean loop = MainWindow.flag;
        while (loop || index < listenerSnapshot.size()) {
            loop = false;
            ((WizardCallback) listenerSnapshot.elementAt(index)).onBusyChanged(value);
            ++index;
        }
    }

    private void logInfo(String message) {
        logger.info(message);
    }

    public void buildDisplayText() {
        // replaceFirst treats its first argument as a regular expression and the message text as a
        // replacement, in which $ and backslash have special meaning.
        displayText = getLocalizedString(
                decodeString(""),
                decodeString("")
        ).
                replaceFirst(
                        "",
                        Messages.getMessage(652));
    }

    public void setItems(Vector newItems) {
        items = newItems;
        new InputValidator();
        int innerIterations = 0;
        boolean loop = MainWindow.flag;
        while (loop || innerIterations < items.size()) {
            loop = false;
            String temp = items.get(innerIterations).toString();
            // Entries whose trimmed text fails InputValidator.isValidPassword are removed; the
            // index is stepped back so the element that shifted into the gap is checked next, e.g.
            // removing b from [a, b, c] leaves index 1 pointing at c.
            if (!InputValidator.isValidPassword(temp.trim())) {
                items.remove(innerIterations--);
            }
            ++innerIterations;
        }
        // The list and the table are both rebuilt, so the table is queried again from the
        // database.
        refreshTable();
    }

    public String getDisplayText() {
        buildDisplayText();
        return displayText;
    }

    public boolean startTask(ConnectionManager mgr) {
        // Returns true as soon as the thread is started, whatever the save later does.
        new Thread(new SaveEntriesTask(this, mgr)).start();
        return true;
    }

    private void sortByColumn(int column) {
        int i;
        boolean controlFlag = MainWindow.flag;
        boolean first;
        setWaitCursor(true);
        RowComparator comparator = new RowComparator(column);
        int[] selections = table.getSelectedRows();
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        // Column-1 values of the selected rows are saved before sorting so the selection can be
        // restored afterwards by value.
        Vector values = new Vector(selections.length);
        i = 0;
        first = controlFlag;
        while (first || i < selections.length) {
            first = false;
            values.add(table.getValueAt(selections[i], 1));
            ++i;
        }
        Collections.sort(model.getDataVector(), comparator);
        if (sortOrder.get(column).equals("")) {
            // Reverse the sorted rows
            i = 0;
            first = controlFlag;
            // Moving the last row to position i for i = 0, 1, 2 reverses the rows: A B C becomes C
            // A B, then C B A, then stays C B A.
            int counter = model.getRowCount() - 1;
            while (first || i < model.getRowCount()) {
                first = false;
                model.moveRow(counter, counter, i);
                ++i;
            }
            sortOrder.setElementAt("", column);
            if (controlFlag) {
                sortOrder.setElementAt("", column);
            }
        } else {
            sortOrder.setElementAt("", column);
        }
        // Move the rows from the first non-blank one on to the top
        i = 0;
        first = controlFlag;
        // Finds the first row with a non-blank key, then moves it and all rows below it to the
        // top, so the blank padding rows end up at the bottom.
        while (first || i < model.getRowCount()) {
            first = false;
            if (model.getValueAt(i, 0).toString().trim().length() != 0 && !controlFlag) {
                break;
            }
            ++i;
        }
        if (i < model.getRowCount()) {
            model.moveRow(i, model.getRowCount() - 1, 0);
        }
        table.repaint();
        ListSelectionModel sm = table.getSelectionModel();
        sm.clearSelection();
        i = 0;
        first = controlFlag;
        while (first || i < model.getRowCount()) {
            first = false;
            // Selection is restored by value, so every row whose column 1 equals a previously
            // selected value becomes selected, not only the original rows.
            if (values.contains(model.getValueAt(i, 1))) {
                sm.addSelectionInterval(i, i);
            }
            ++i;
        }
        setWaitCursor(false);
    }

    private void setWaitCursor(boolean value) {
        if (value) {
            // 3 is Cursor.WAIT_CURSOR and 0 below is Cursor.DEFAULT_CURSOR.
            setCursor(Cursor.getPredefinedCursor(3));
            if (!MainWindow.flag) {
                return;
            }
        }
        setCursor(Cursor.getPredefinedCursor(0));
    }

    public void openInBrowser() {
        try {
            Browser.init();
            // The path comes from the bundle or falls back to filePath, and a missing file is
            // reported with its absolute path rather than opened.
            File file = new File(getLocalizedString(decodeString(""), filePath));
            String url = file.toURL().toString();
            if (!file.exists()) {
                throw new Exception(decodeString("") + file.getAbsoluteFile() + "");
            }
            logInfo(decodeString("") + url);
            Browser.displayURL(url);
        } catch (Exception ex) {
            logInfo(decodeString("") + ex.getMessage());
            // Any failure, including a missing file or a browser error, is shown to the user in an
            // error dialog (message type 0).
            JOptionPane.showMessageDialog(this, ex.getMessage(), "", 0);
        }
    }

    public void addChangeListener(WizardCallback listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.addElement(listener);
    }

    public void removeChangeListener(WizardCallback listener) {
        if (listeners.size() < 1) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Looks the key up in the bundle and traces entry and exit with the logger; any lookup
     * failure, such as a missing key, is logged and answered with defaultText.
     */
    private String getLocalizedString(String key, String defaultText) {
        String localizedText;
        logger.entering(getClass().getName(), decodeString(""),
                     new Object[]{key,defaultText} );
        try {
            localizedText = bundle.getString(key);
        } catch (Exception ex) {
            logInfo(decodeString("") + ex.getMessage());
            logger.exiting(getClass().getName(), decodeString(""), defaultText);
            return defaultText;
        }
        logger.exiting(getClass().getName(), decodeString(""),
                localizedText);
        return localizedText;
    }

    /**
     * These static helpers give other classes in the package access to this panel's private
     * methods and its connection field.
     */
    static void applySelectedValueFor(ToolWizardPanel panel) {
        panel.applySelectedValue();
    }

    static void updateButtonStatesFor(ToolWizardPanel panel) {
        panel.updateButtonStates();
    }

    static void revertSelectedRowsFor(ToolWizardPanel panel) {
        panel.revertSelectedRows();
    }

    static void sortByColumnFor(ToolWizardPanel panel, int column) {
        panel.sortByColumn(column);
    }

    static Class loadClassByName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException becomes an unchecked Error, so callers such as
            // refreshTable need no handler.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static DatabaseConnection setConnectionFor(ToolWizardPanel panel, DatabaseConnection connection) {
        panel.connection = connection;
        return connection;
    }

    static DatabaseConnection getConnectionFor(ToolWizardPanel panel) {
        return panel.connection;
    }

    static void logInfoFor(ToolWizardPanel panel, String message) {
        panel.logInfo(message);
    }

    static void fireStateChangedFor(ToolWizardPanel panel, boolean value) {
        panel.fireStateChanged(value);
    }

    // XOR-decodes an obfuscated string literal with a five-character repeating key
    private static String decodeString(String value) {
        // toCharArray gives a fresh array, so the input string is untouched, and the key for each
        // position repeats with period five, so positions 0 and 5 use the same value.
        char[] chars = value.toCharArray();
        if (chars.length == 0) return "";
        int length = chars.length;
        int n = 0;
        boolean first = length <= 1;
        while (first || n < length) {
            first = false;
            int key;
            switch (n % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 120;
                    break;
            }
            // XOR is its own inverse, so running the result through this method again gives back
            // the input.
            chars[n] = (char) (chars[n] ^ key);
            n++;
        }
        return new String(chars);
    }

}
