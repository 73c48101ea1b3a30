/*
 * Swing panel that edits, for one category chosen in a combo box, an ordered table of entries, and
 * writes the table and the category list back through a DatabaseConnection. Construction loads the
 * selectable items into itemCombo and the category rows into sortedEntries and categoryCombo. When
 * categories exist, it then selects the first one and fills the table from the service, and only
 * after that builds the layout and attaches listeners. Row 0 of the table is the category row, so
 * adding, editing, moving or removing it also changes sortedEntries and the combo. Pending edits
 * are tracked by the save button's enabled state and the dirty flag, and confirmSave offers to
 * write them before the table is replaced.
 */
package calypso.tools.connection;

import calypso.DatabaseConnection;
import calypso.Utilities.AppUtilities;
import calypso.Utilities.RowComparator;
import calypso.Utilities.renderer.EntryCellRenderer;
import calypso.Utilities.table.EntryTableModel;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Two modes, MODE_SINGLE and MODE_MULTI, change the second table column, the service queries and
 * the layout. Single mode shows a default checkbox and fills the second cell with its text or a
 * fixed label. Multi mode puts the item's toHexUpper key in the second cell. Most loops start with
 * skipCheck set from AppConfig.debugFlag; when that flag is zero they are ordinary bounded loops.
 */
public class ConnectionPanel
    extends JPanel {
    /**
     * Both bundles are loaded by field initializers, which run before the constructor body. A
     * MissingResourceException from getBundle therefore escapes the constructor's try block and
     * construction fails. getMessage reads secondaryBundle and getLabel reads primaryBundle.
     */
    ResourceBundle secondaryBundle = ResourceBundle.getBundle(decodeString(""));
    ResourceBundle primaryBundle = ResourceBundle.getBundle(decodeString(""));
    /**
     * The mode is fixed at construction. It is also appended to bundle keys in addRow, updateRow
     * and the move methods, so each mode can have its own message text.
     */
    final static int MODE_SINGLE = 1;
    final static int MODE_MULTI = 2;
    /**
     * A value other than MODE_SINGLE or MODE_MULTI leaves entries empty in loadItemCombo. It also
     * gives detailPanel the plain BorderLayout that multi mode uses.
     */
    int mode = MODE_SINGLE;
    /**
     * Raised around programmatic changes to categoryCombo and sortedEntries, and lowered again
     * right after them.
     */
    boolean suppressEvents = false;
    /**
     * Set when addRow puts a new item in row 0 and at the end of clearEntries. Cleared by a
     * successful saveCategories, by confirmSave once both saves succeed, and by selectCategory
     * after it loads a category. While it is set, selectCategory and clearEntries drop the
     * currentValue category from sortedEntries and the combo.
     */
    boolean dirty = false;
    /**
     * Text of the category label whose rows the table shows, or empty when none is chosen.
     * saveTable and clearTable map it to a key with lookupKey and fall back to the raw text when
     * no entry matches.
     */
    Object currentValue = "";
    Vector columnNames;
    /**
     * Selectable items as Vectors whose element 0 is a key and element 1 a display label, filled
     * by loadItemCombo. lookupLabel and lookupKey search it in both directions.
     */
    Vector entries = new Vector(0);
    /**
     * Category rows as Vectors of key, label and a third field that decides the label's highlight,
     * kept sorted by label with RowComparator(1). Its order must match categoryCombo, because
     * removeCategory removes the same index from both.
     */
    Vector sortedEntries = new Vector(0);
    /**
     * JLabels built from sortedEntries in the same order. loadCategories passes this Vector to the
     * categoryCombo constructor, and addCategory refills it in place.
     */
    Vector labels = new Vector(0);
    DatabaseConnection service = null;
    JPanel mainPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JPanel listPanel = new JPanel();
    JLabel titleLabel = new JLabel();
    JComboBox categoryCombo = new JComboBox();
    JPanel detailPanel = new JPanel();
    TitledBorder listBorder;
    JPanel tablePanel = new JPanel();
    JScrollPane tableScroll = new JScrollPane();
    JTable table;
    JLabel hintLabel = new JLabel();
    JComboBox itemCombo = new JComboBox();
    JPanel inputPanel = new JPanel();
    TitledBorder inputBorder;
    JButton addButton = new JButton();
    JButton removeButton = new JButton();
    JButton editButton = new JButton();
    JPanel buttonRow = new JPanel();
    JButton saveButton = new JButton();
    BorderLayout outerLayout = new BorderLayout();
    FlowLayout buttonLayout = new FlowLayout();
    BorderLayout listLayout = new BorderLayout();
    BorderLayout rootLayout = new BorderLayout();
    BorderLayout northLayout = new BorderLayout();
    JPanel formPanel = new JPanel();
    GridBagLayout formLayout = new GridBagLayout();
    GridBagLayout detailLayout = new GridBagLayout();
    ButtonGroup buttonGroup = new ButtonGroup();
    JButton newButton = new JButton();
    JButton moveUpButton = new JButton();
    JButton moveDownButton = new JButton();
    JButton applyButton = new JButton();
    GridBagLayout inputLayout = new GridBagLayout();
    GridBagLayout tableLayout = new GridBagLayout();
    FlowLayout inputFlowLayout = new FlowLayout();
    JCheckBox defaultCheckBox = new JCheckBox();
    /**
     * Class used by loadIcon to resolve icon resources; it is looked up on first use and then
     * shared by all instances.
     */
    static Class resourceClass;

    /**
     * The order of calls matters. initState creates table and replaces categoryCombo with a new
     * combo, so initLayout, which places both, and addListeners, which wires both, must run after
     * it. Any exception is printed and swallowed, so the constructor can return a partly built
     * panel.
     */
    public ConnectionPanel(DatabaseConnection connection, int mode) {
        try {
            service = connection;
            this.mode = mode;
            // Disabled first because a new JButton starts enabled. Without this, the
            // selectCategory call reached through initState would see pending changes and
            // confirmSave would open a dialog during construction.
            setSaveEnabled(false);
            initState();
            initLayout();
            addListeners();
            updateButtons();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the component tree in three parts. The top grid row holds the title, categoryCombo,
     * and the new, save and apply buttons. The middle list area puts the add, edit, remove and
     * move buttons above the scrolled table. detailPanel sits at the bottom. Every caption comes
     * from getLabel or getMessage, so a missing bundle key falls back to the default passed with
     * it.
     */
    private void initLayout() throws Exception {
        int local_debug = AppConfig.debugFlag;

        // Initialize borders
        listBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140)),
                                      getLabel(decodeString(""),
                                               decodeString("")));
        inputBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140)),
                                       getLabel(decodeString(""),
                                                decodeString("")));

        // Lay out main panel
        mainPanel.setLayout(northLayout);
        listPanel.setLayout(listLayout);

        titleLabel.setText(getLabel(decodeString(""),
                                    decodeString("")));
        listPanel.setBorder(listBorder);

        tablePanel.setLayout(outerLayout);

        // Lay out input panel
        hintLabel.setText(getLabel(decodeString("") +
                                   (mode == MODE_SINGLE ? decodeString("") : decodeString("")) +
                                   decodeString(""),
                                   decodeString("")));
        inputPanel.setLayout(inputFlowLayout);

        // Lay out main container
        this.setLayout(rootLayout);
        this.itemCombo.setActionCommand(decodeString(""));
        this.addButton.setText(getMessage(decodeString(""),
                                          decodeString("")));
        this.removeButton.setText(getMessage(decodeString(""),
                                             decodeString("")));
        this.editButton.setText(getMessage(decodeString(""),
                                           decodeString("")));
        this.buttonRow.setDebugGraphicsOptions(0);
        this.buttonRow.setLayout(buttonLayout);
        this.saveButton.setText(getMessage(decodeString(""),
                                           decodeString("")));
        this.buttonLayout.setVgap(0);
        this.listLayout.setVgap(15);
        formPanel.setLayout(formLayout);
        this.newButton.setText(getMessage(decodeString(""),
                                          decodeString("")));
        // When the icon resource is missing, loadIcon returns null and the button gets a text
        // caption instead; otherwise the icon alone is used.
        ImageIcon upImage = loadIcon(decodeString(""),
                                     decodeString(""));
        if (upImage == null) {
            moveUpButton.setText(getMessage(decodeString(""),
                                            decodeString("")));
            if (local_debug != 0) {
                moveUpButton.setIcon(upImage);
            }
        }
        else {
            moveUpButton.setIcon(upImage);
        }
        ImageIcon downImage = loadIcon(decodeString(""),
            decodeString(""));
        if (downImage == null) {
            moveDownButton.setText(getMessage(decodeString(""),
                                              decodeString("")));
            if (local_debug != 0) {
                moveDownButton.setIcon(downImage);
            }
        }
        else {
            moveDownButton.setIcon(downImage);
        }
        this.applyButton.setText(getMessage(decodeString(""),
                                            decodeString("")));
        buttonPanel.setLayout(tableLayout);
        inputPanel.setBorder(null);
        defaultCheckBox.setText(getLabel(decodeString(""),
                                         decodeString("")));
        inputFlowLayout.setAlignment(FlowLayout.LEFT);
        this.add(mainPanel, java.awt.BorderLayout.CENTER);
        // Grid columns 0 to 4 of the top row hold the title, categoryCombo, newButton, saveButton
        // and applyButton. Only categoryCombo has a horizontal weight, so it takes any extra
        // width.
        buttonPanel.add(categoryCombo,
                        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                               , GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(5, 9, 0, 0), 80, 2));
        buttonPanel.add(titleLabel,
                        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                               , GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(5, 5, 0, 0), 30, 17));
        buttonPanel.add(applyButton,
                        new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
                                               , GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(13, 11, 6, 11), 0, 0));
        buttonPanel.add(newButton,
                        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                               , GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE,
                                               new Insets(13, 8, 6, 0), 0, 0));
        buttonPanel.add(saveButton,
                        new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                                               , GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(13, 12, 6, 0), 0, 0));
        mainPanel.add(listPanel, java.awt.BorderLayout.CENTER);
        formPanel.add(itemCombo,
                       new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                              , GridBagConstraints.WEST,
                                              GridBagConstraints.VERTICAL,
                                              new Insets(6, 1, 0, 5), 50, -1));
        formPanel.add(hintLabel,
                       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 1, 0, 48), 30, 6));
        listPanel.add(buttonRow, java.awt.BorderLayout.NORTH);
        listPanel.add(tablePanel, java.awt.BorderLayout.CENTER);
        tablePanel.add(tableScroll, java.awt.BorderLayout.CENTER);
        // Adds the table created in createTable, which is why initLayout has to run after
        // initState.
        tableScroll.getViewport().add(table, null);
        buttonRow.add(addButton, null);
        buttonRow.add(editButton, null);
        buttonRow.add(removeButton, null);
        buttonRow.add(moveUpButton, null);
        // detailPanel's content depends on mode (see layoutDetailPanel) and is attached below the
        // table.
        layoutDetailPanel();
        listPanel.add(detailPanel, java.awt.BorderLayout.SOUTH);
        mainPanel.add(buttonPanel, java.awt.BorderLayout.NORTH);
        buttonRow.add(moveDownButton, null);
        inputPanel.add(defaultCheckBox, null);
    }

    /**
     * In single mode detailPanel gets a two-row grid: formPanel with the item combo above
     * inputPanel with the default checkbox. When debugFlag is zero the method returns there.
     * Otherwise, and in multi mode, it gets a BorderLayout holding formPanel only, so in multi
     * mode inputPanel and its checkbox are not placed on screen.
     */
    private void layoutDetailPanel() {
        if (mode == MODE_SINGLE) {
            detailPanel.setLayout(detailLayout);
            detailPanel.add(formPanel,
                            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                                   , GridBagConstraints.CENTER,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new Insets(0, 0-2, 0, 15), 0, 0-3));
            detailPanel.add(inputPanel,
                            new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0
                                                   , GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new Insets(7, 0, 112, 15), 0, 0));
            if (AppConfig.debugFlag == 0)
                return;
        }
        detailPanel.setLayout(new BorderLayout());
        detailPanel.add(formPanel, java.awt.BorderLayout.CENTER);
    }

    /**
     * createTable runs first because updateButtons and the category load both read the table.
     * loadItemCombo must come before loadCategories, because queryEntries and selectCategory turn
     * keys into labels with lookupLabel, which searches entries.
     */
    private void initState() {
        createTable();
        loadItemCombo();
        loadCategories();
        // Initialize default state for input area
        this.setDefaultEnabled(currentValue.toString().trim().length() > 0);
        updateButtons();
    }

    /**
     * ValidRowTable receives this panel and a new EntryTableModel. The model starts with no rows
     * and with the column identifiers from loadColumnNames.
     */
    private void createTable() {
        this.table = new ValidRowTable(this, new EntryTableModel());
        loadColumnNames();
        ( (DefaultTableModel) table.getModel()).setDataVector(new Vector(),
                columnNames);
        configureTable();
        updateButtons();
    }

    /**
     * Column names come from one calypso.Messages text split at commas, so a text of "Item,Type"
     * yields two columns. configureTable reads column 1, so that text must name at least two
     * columns.
     */
    private void loadColumnNames() {
        columnNames = new Vector(0);
        StringTokenizer st = new StringTokenizer(calypso.Messages.get(9141), ",");
        // With the debug flag set, the first pass runs before the bound is checked
        boolean skipCheck = AppConfig.debugFlag != 0;
        while (skipCheck || st.hasMoreTokens()) {
            skipCheck = false;
            columnNames.add(st.nextToken());
        }
    }

    /**
     * Called again after each setDataVector. Replacing the data vector together with column
     * identifiers makes JTable rebuild its columns, which loses the width and settings applied
     * here.
     */
    private void configureTable() {
        final DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        int numCols = tableModel.getColumnCount();
        Vector colNames = new Vector(numCols);
        boolean skipCheck = AppConfig.debugFlag != 0;
        for (int col = 0; skipCheck || col < numCols; col++) {
            skipCheck = false;
            colNames.add("");
        }
        tableScroll.getViewport().setBackground(Color.white);
        int numAdditionalRows = 20 - tableModel.getRowCount();
        TableColumnModel columnModel = table.getColumnModel();
        table.getPreferredSize().getWidth();
        // Throws if the model has fewer than two columns.
        columnModel.getColumn(1).setPreferredWidth(25);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // Other methods read cells through table.getValueAt with view columns 0 and 1. With
        // reordering off, those stay the model's first and second columns.
        table.getTableHeader().setReorderingAllowed(false);
        table.setPreferredScrollableViewportSize(new Dimension(270,
                70));
    }

    /**
     * Each listener receives this panel, and the static call* methods below give same-package code
     * access to the private row and category operations. The selection listener sits on the
     * table's selection model, so it also fires when moveRowUp and moveRowDown move the selection.
     */
    private void addListeners() {
        categoryCombo.addActionListener(new NavigateActionListener(this));
        itemCombo.addActionListener(new NoOpActionListener(this));
        addButton.addActionListener(new RefreshActionListener2(this));
        removeButton.addActionListener(new ReloadActionListener(this));
        editButton.addActionListener(new EditRowActionListener(this));
        moveUpButton.addActionListener(new DeleteRowActionListener(this));
        moveDownButton.addActionListener(new CopyRowActionListener(this));
        saveButton.addActionListener(new EnableActionListener2(this));
        newButton.addActionListener(new ApplyActionListener2(this));
        this.applyButton.addActionListener(new CheckActionListener(this));
        table.getSelectionModel().addListSelectionListener(new
            SelectionChangeListener2(this));
    }

    /**
     * Recomputes the enabled state of remove, edit, move up, move down, the default checkbox and
     * apply from the table selection. Example: take rows A, B and a blank row, with only row 1
     * selected. Remove, edit and move up are enabled. Move down is disabled because row 2 is
     * blank. The checkbox is enabled because row 0 is neither selected nor blank.
     */
    private void updateButtons() {
        int local_debug = AppConfig.debugFlag;
        int[] selRows = table.getSelectedRows();
        boolean defaultSelected = true;
        boolean selectionExists = false;
        // Check whether the first row is selected and whether a
        // selected row holds a value
        boolean skipCheck = local_debug != 0;
        // A selected row with a non-blank first cell sets selectionExists and ends the scan.
        // getSelectedRows lists indices in ascending order, so a selected row 0 is checked before
        // that break can happen.
        for (int row = 0; skipCheck || row < selRows.length; row++) {
            skipCheck = false;
            if (selRows[row] == 0) {
                defaultSelected = false;
            }
            if (table.getValueAt(selRows[row], 0).toString().trim().length() >
                0) {
                selectionExists = true;
                if (local_debug == 0) {
                    break;
                }
            }
        }
        // A blank first row also disables the checkbox, since there is no category row yet.
        if (table.getRowCount() > 0) {
            if (table.getValueAt(0, 0).toString().trim().length() ==
                0) {
                defaultSelected = false;
            }
        }
        removeButton.setEnabled(selectionExists);
        // Editing needs exactly one selected row.
        if ( (selectionExists) && (selRows.length == 1)) {
            editButton.setEnabled(selectionExists);
            if (local_debug != 0) {
                editButton.setEnabled(false);
            }
        }
        else {
            editButton.setEnabled(false);
        }
        // Row 0 cannot move up, so move up also needs a selection other than the first row.
        if ( (selectionExists) && (selRows.length == 1) &&
            (selRows[0] != 0)) {
            moveUpButton.setEnabled(selectionExists);
            if (local_debug != 0) {
                moveUpButton.setEnabled(false);
            }
        }
        else {
            moveUpButton.setEnabled(false);
        }
        if ( (selectionExists) && (selRows.length == 1)) {
            // Moving down needs an existing, non-blank row below the single selected row.
            if ( ( (selRows[0] + 1) < table.getRowCount()) &&
                (table.getValueAt(selRows[0] + 1, 0).toString().
                 trim().length() > 0)) {
                moveDownButton.setEnabled(selectionExists);
                if (local_debug == 0) {
                    this.setDefaultEnabled(defaultSelected);
                    this.setApplyEnabled(categoryCombo.getSelectedIndex() > -1);
                    return;
                }
            }
            moveDownButton.setEnabled(false);
            if (local_debug != 0) {
                moveDownButton.setEnabled(false);
            }
        }
        else {
            moveDownButton.setEnabled(false);
        }
        // Enable or disable the default checkbox
        this.setDefaultEnabled(defaultSelected);
        // Update apply button state
        this.setApplyEnabled(categoryCombo.getSelectedIndex() > -1);
    }

    private void setDefaultEnabled(boolean state) {
        this.defaultCheckBox.setEnabled(state);
    }

    /**
     * Fills itemCombo with the labels of the items available in this mode: category rows in single
     * mode, item rows in multi mode. An empty result disables the combo and leaves one placeholder
     * item with no selection.
     */
    private void loadItemCombo() {
        int local_debug = AppConfig.debugFlag;
        // initialize combo box model
        loadEntries:
        {
            if (mode == ConnectionPanel.MODE_SINGLE) {
                entries = loadCategoryList();
                if (local_debug == 0) {
                    break loadEntries;
                }
            }
            if (mode == ConnectionPanel.MODE_MULTI) {
                entries = loadItemList();
            }
        }
        itemCombo.removeAllItems();
        if (entries.size() == 0) {
            itemCombo.setEnabled(false);
            itemCombo.addItem(decodeString(""));
            itemCombo.setSelectedIndex(-1);
        }
        boolean skipCheck = local_debug != 0;
        for (int row = 0; skipCheck || row < entries.size(); row++) {
            skipCheck = false;
            Vector curr = (Vector) entries.get(row);
            // If stripping non-printable characters changes a label's trimmed length, the label in
            // entries is replaced by the toHexUpper form of its key. The combo then shows the same
            // text that lookupKey later matches.
            if (AppUtilities.stripNonPrintable(curr.get(1).toString()).trim().
                length() != curr.get(1).toString().trim().length()) {
                curr.set(1, AppUtilities.toHexUpper(curr.get(0).toString()));
            }
            itemCombo.addItem(curr.get(1));
        }
    }

    /**
     * Linear search of entries by key (element 0) using equals, so the key's type must match.
     * queryEntries and selectCategory pass decimal Strings built with Long.parseLong. Returns null
     * when the key is absent.
     */
    private String lookupLabel(Object value) {
        boolean skipCheck = AppConfig.debugFlag != 0;
        for (int row = 0; skipCheck || row < entries.size(); row++) {
            skipCheck = false;
            Vector curr = (Vector) entries.get(row);
            if (curr.get(0).equals(value)) {
                return curr.get(1).toString();
            }
        }
        return null;
    }

    /**
     * Reverse of lookupLabel: returns the key text of the first entry whose label equals value, or
     * null. Duplicate labels resolve to the earliest entry.
     */
    private String lookupKey(Object value) {
        boolean skipCheck = AppConfig.debugFlag != 0;
        for (int row = 0; skipCheck || row < entries.size(); row++) {
            skipCheck = false;
            Vector curr = (Vector) entries.get(row);
            if (curr.get(1).equals(value)) {
                return curr.get(0).toString();
            }
        }
        return null;
    }

    /**
     * Builds sortedEntries from queryEntries, turns each row into a JLabel and creates a new
     * categoryCombo over them with EntryCellRenderer. The combo is a new object, so it must exist
     * before initLayout adds it and addListeners wires it. With at least one category the combo
     * starts on the first one, and selectCategory loads that category's rows into the table.
     */
    private void loadCategories() {
        int local_debug = AppConfig.debugFlag;
        sortedEntries = queryEntries();
        labels = new Vector(sortedEntries.size());
        JList list = new JList();
        if (sortedEntries.size() > 0) {
            // Sorting by label here keeps sortedEntries, labels and the combo in one order, which
            // the shared index in removeCategory depends on.
            Collections.sort(sortedEntries, new RowComparator(1));
        }
        labels.clear();
        JLabel label = null;
        Vector entry = null;
        boolean skipCheck = local_debug != 0;
        for (int e = 0; skipCheck || e < sortedEntries.size(); e++) {
            skipCheck = false;
            entry = (Vector) sortedEntries.get(e);
            label = new JLabel(entry.get(1).toString());
            // The third field decides whether the label gets the list's selection background.
            // selectCategory and addCategory later copy that background onto the combo itself.
            if (entry.get(2).equals("")) {
                label.setBackground(list.getSelectionBackground());
            }
            this.labels.add(label);
        }
        categoryCombo = new JComboBox(labels);
        categoryCombo.setRenderer(new EntryCellRenderer());
        if ( (sortedEntries.size() < 1) && (local_debug == 0)) {
            return;
        }
        this.selectCategory();
    }

    /**
     * Asks the service for this mode's category key list and expects exactly one row. That row's
     * first field is split into tokens; each 16-character token is read as a base-16 long and
     * stored as a row of decimal key, display text and flag. Example: token 00000000000000FF
     * becomes key "255". If entries holds key "255" with label Alpha, the row's text becomes
     * Alpha; otherwise it stays the raw token. Tokens of other lengths are skipped, and any other
     * row count gives an empty Vector.
     */
    private Vector queryEntries() {
        Vector keyVector = new Vector();
        try {
            keyVector.add( (decodeString("")));
            Vector allKeys = service.queryRows(decodeString("") +
                                               (mode == MODE_SINGLE ? decodeString("") : decodeString("")) +
                                               decodeString(""),
                                               keyVector);
            if (allKeys.size() == 1) {
                StringTokenizer iTokenizer = new StringTokenizer(((Vector)
                    allKeys.get(0)).get(0).toString(), "");
                allKeys.clear();
                boolean skipCheck = AppConfig.debugFlag != 0;
                while (skipCheck || iTokenizer.hasMoreElements()) {
                    skipCheck = false;
                    String currToken = iTokenizer.nextToken();
                    if (currToken.length() == 16) {
                        Vector allValues = new Vector(3);
                        // A 16-digit token above 7FFFFFFFFFFFFFFF does not fit in a long, so
                        // Long.parseLong throws NumberFormatException. The catch below then
                        // returns an empty Vector for the whole list.
                        allValues.add(Long.parseLong(currToken, 16) + "");
                        allValues.add(currToken);
                        allValues.add("");
                        String value = lookupLabel(allValues.get(0));
                        if (value != null) {
                            allValues.setElementAt(value, 1);
                            allValues.setElementAt("", 2);
                        }
                        allKeys.add(allValues);
                    }
                }
                return allKeys;
            }
        }
        catch (Exception e) {
            // Failures are logged and reported as an empty category list rather than rethrown.
            logError(decodeString("") +
                     (mode == MODE_SINGLE ? decodeString("") : decodeString("")) +
                     decodeString("") + e.getMessage());
            return (new Vector(0));
        }
        return (new Vector(0));
    }

    /**
     * Serialises the table for currentValue, hands the statement to service.deleteRow and returns
     * that call's result. Rows are read from the top until the first blank first cell. Each row
     * adds the toHexUpper form of its key, or its raw text when lookupKey finds no entry. It then
     * adds a marker, which in single mode depends on whether the second cell equals the checkbox
     * text.
     */
    private boolean saveTable() {
        int local_debug = AppConfig.debugFlag;
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        Vector tableVector = tableModel.getDataVector();
        StringBuffer cats = new StringBuffer("");
        Vector currVector = null;
        boolean skipCheck = local_debug != 0;
        for (int t = 0; skipCheck || t < tableVector.size(); t++) {
            skipCheck = false;
            currVector = (Vector) tableVector.get(t);
            if ( (currVector.get(0).toString().trim().length() < 1) &&
                (local_debug == 0)) {
                break;
            }
            String catKey = lookupKey(currVector.get(0));
            if (catKey == null) {
                cats.append(currVector.get(0));
                if (local_debug != 0) {
                    cats.append(AppUtilities.toHexUpper(catKey));
                }
            }
            else {
                cats.append(AppUtilities.toHexUpper(catKey));
            }
            if ( (mode == ConnectionPanel.MODE_SINGLE) &&
                (currVector.get(1).equals(defaultCheckBox.getText().trim()))) {
                cats.append(decodeString(""));
            }
            else {
                cats.append(decodeString(""));
                if (local_debug != 0) {
                    cats.append(decodeString(""));
                }
            }
        }
        // The final character is dropped before use. When the built text has one character or
        // none, the method returns true without calling the service.
        if (cats.length() > 1) {
            cats.setLength(cats.length() - 1);
            try {
                // Pass table contents for current value to database
                String curr = lookupKey(currentValue);
                if (curr == null) {
                    curr = currentValue.toString();
                    if (local_debug != 0) {
                        curr = AppUtilities.toHexUpper(curr);
                    }
                }
                else {
                    curr = AppUtilities.toHexUpper(curr);
                }
                Vector fields = new Vector(1);
                fields.add(decodeString(""));
                // A query for currentValue's key decides which statement is sent: exactly one
                // existing row selects the first form, any other count the second.
                if (service.queryRows(decodeString("") + curr +
                                      "", fields).
                    size() == 1) {
                    return service.deleteRow(decodeString("") +
                        cats.toString() + decodeString("") + curr +
                        "");
                }
                return service.deleteRow(decodeString("") + curr +
                                         decodeString("") +
                                         cats.toString() +
                                         decodeString(""));
            }
            catch (Exception e) {
                // An exception is logged with the category and reported as false. confirmSave
                // turns that into an error dialog and an aborted change.
                logError(decodeString("") +
                         currentValue +
                         decodeString("") + e.getMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * The category list is written only after the table write succeeds; the result is false if
     * either step fails.
     */
    public boolean save() {
        if (saveTable()) {
            return saveCategories();
        }
        return false;
    }

    /**
     * Writes the key list of sortedEntries for this mode. Each entry's key goes through toHexUpper
     * and is appended, and then the last character is dropped. A query of the stored list chooses
     * the statement: one form when exactly one row exists, another otherwise. Exceptions are
     * logged and leave the result false, and only a true result clears dirty.
     */
    private boolean saveCategories() {
        boolean result = false;
        int local_debug = AppConfig.debugFlag;
        try {
            StringBuffer keySet = new StringBuffer("");
            boolean skipCheck = local_debug != 0;
            for (int e = 0; skipCheck || e < sortedEntries.size(); e++) {
                skipCheck = false;
                keySet.append(AppUtilities.
                              toHexUpper(( ( (Vector) sortedEntries.get(e))
                                          .get(0) + "")) +
                              "");
            }
            if (keySet.length() > 0) {
                keySet.setLength(keySet.length() - 1);
            }
            Vector fields = new Vector(1);
            fields.add(decodeString(""));
            boolean hasRow = service
                .queryRows(decodeString("") +
                           (mode == MODE_SINGLE ?
                            decodeString("") :
                            decodeString("")) +
                           decodeString(""), fields)
                .size() == 1;
            if (hasRow) {
                result = service.deleteRow(decodeString("") +
                    keySet.toString() + decodeString("") +
                    (mode == MODE_SINGLE ? decodeString("") : decodeString("")) +
                    decodeString(""));
            }
            if (!hasRow || local_debug != 0) {
                result = service
                    .deleteRow(decodeString("") +
                               (mode == MODE_SINGLE ?
                                decodeString("") :
                                decodeString("")) +
                               decodeString("") +
                               decodeString("") + keySet.toString()
                               + decodeString(""));
            }
        }
        catch (Exception e) {
            logError(decodeString("") +
                     e.getMessage());
        }
        if (result) {
            this.dirty = false;
        }
        return result;
    }

    /**
     * Switches the table to the category now selected in categoryCombo. confirmSave runs first; a
     * result of 1 means the dialog was cancelled or a save failed, and the method then returns
     * false with nothing changed. If the selected label's text differs from currentValue, the
     * category's stored entry list is queried, parsed into rows and loaded into the table. The
     * save button is then disabled and currentValue becomes the label text.
     */
    private boolean selectCategory() {
        int local_debug = AppConfig.debugFlag;
        Object item = categoryCombo.getSelectedItem();
        if (confirmSave() == 1) {
            return false;
        }
        if ( (item != null) && (item instanceof JLabel)) {
            if (! ( (JLabel) item).getText().equals(currentValue)) {
                try {
                    String curr = lookupKey( ( (JLabel) item).getText());
                    if (curr == null) {
                        curr = ( (JLabel) item).getText();
                        if (local_debug != 0) {
                            curr = AppUtilities.toHexUpper(curr);
                        }
                    }
                    else {
                        curr = AppUtilities.toHexUpper(curr);
                    }
                    Vector keyVector = new Vector(1);
                    keyVector.add(decodeString(""));
                    Vector allKeys = service
                        .queryRows(decodeString("") + curr +
                                   "", keyVector);
                    DefaultTableModel tableModel = (DefaultTableModel)
                        table.getModel();
                    Vector allValues = new Vector(1);
                    if (allKeys.size() == 1) {
                        // For each token in which indexOf finds the marker, the text before it is
                        // a hex key and the text after it a flag. The key is read as a base-16
                        // long, so 1F gives "31". The first cell is the label lookupLabel finds
                        // for "31", or the hex text when none is found.
                        StringTokenizer iTokenizer = new StringTokenizer( ( (
                            Vector) allKeys.get(0)).get(0).toString(),
                            "");
                        int dflt = 0;
                        boolean skipCheck = local_debug != 0;
                        while (skipCheck || iTokenizer.hasMoreElements()) {
                            skipCheck = false;
                            String currToken = iTokenizer.nextToken();
                            int idx = currToken.indexOf("");
                            if (idx != -1) {
                                Vector newValues = new Vector(2);
                                newValues.add(String.valueOf(Long.
                                    parseLong(currToken.substring(0,
                                    idx), 16)));
                                newValues.setElementAt( (lookupLabel(
                                    newValues.get(0)) != null ?
                                                       lookupLabel(
                                                           newValues.
                                                           get(0)) :
                                                       currToken.
                                                       substring(0,
                                    idx)), 0);
                                // In single mode the second cell is one of two labels chosen by
                                // the text after the key. In multi mode it is the hex key text.
                                if (mode == MODE_SINGLE) {
                                    newValues.add(currToken.
                                        substring(idx + 1).equals("") ?
                                                  getLabel(decodeString(""),
                                        decodeString("")) : getLabel(decodeString(""),
                                        decodeString("")));
                                    if (local_debug != 0) {
                                        newValues.
                                            add(currToken.substring(0,
                                            idx));
                                    }
                                }
                                else {
                                    newValues
                                        .add(currToken.substring(0,
                                        idx));
                                }
                                // The first parsed row is the category row, so its second cell is
                                // overwritten with a fixed label whatever the mode.
                                if (dflt == 0) {
                                    newValues
                                        .setElementAt(getLabel(decodeString(""),
                                        decodeString("")), 1);
                                    dflt++;
                                }
                                allValues.add(newValues);
                            }
                        }
                    }
                    tableModel.setDataVector(allValues, columnNames);
                    // Run again because setDataVector above rebuilt the columns.
                    configureTable();
                    this.setSaveEnabled(false);
                    updateButtons();
                    // A pending dirty category is removed from sortedEntries and the combo once
                    // the new rows are loaded.
                    if (dirty) {
                        this.suppressEvents = true;
                        this.removeCategory(currentValue);
                        if (sortedEntries.size() < 1) {}
                        this.suppressEvents = false;
                    }
                }
                catch (Exception e) {
                    logError(decodeString("") +
                             e.getMessage());
                    return false;
                }
                // Updated only after a successful load. On an exception the method has already
                // returned false, and currentValue keeps the previous category.
                currentValue = ( (JLabel) item).getText();
                JList list = new JList();
                // The == test compares Color references. It holds when the label was given the
                // object a JList reports as its selection background, and the combo is then drawn
                // in the selection colours.
                if ( ( (JLabel) item).getBackground() ==
                    list.getSelectionBackground()) {
                    categoryCombo.setBackground( ( (JLabel) item)
                                                .getBackground());
                    categoryCombo.setForeground(list.getSelectionForeground());
                    if (local_debug != 0) {
                        categoryCombo.setBackground( ( (JLabel) item)
                            .getBackground());
                    }
                }
                else {
                    categoryCombo.setBackground( ( (JLabel) item)
                        .getBackground());
                }
                dirty = false;
            }
        }
        return true;
    }

    /**
     * Resets the panel to an empty table with no category. If confirmSave reports a cancel or a
     * failed save, the method only drops a pending dirty category and returns false. Otherwise it
     * empties the table, disables save, clears the combo selection, drops any pending dirty
     * category and resets currentValue. Both paths leave dirty set to true.
     */
    private boolean clearEntries() {
        if (confirmSave() == 1) {
            if (dirty) {
                this.suppressEvents = true;
                this.removeCategory(currentValue);
                this.suppressEvents = false;
            }
            dirty = true;
            return false;
        }
        else {
            ( (DefaultTableModel) table.getModel()).setDataVector(new Vector(0),
                columnNames);
            configureTable();
            this.setSaveEnabled(false);
            categoryCombo.setSelectedIndex( -1);
            if (dirty) {
                this.suppressEvents = true;
                this.removeCategory(currentValue);
                if (sortedEntries.size() < 1) {}
                this.suppressEvents = false;
            }
            currentValue = "";
        }
        dirty = true;
        return true;
    }

    /**
     * Category rows for single mode. An exception is logged and an empty Vector is returned, so
     * itemCombo shows its placeholder.
     */
    private Vector loadCategoryList() {
        Vector keyVector = null;
        try {
            keyVector = new Vector(2);
            keyVector.add(decodeString(""));
            keyVector.add(decodeString(""));
            return service.
                                 queryRows(decodeString(""),
                                           keyVector);
        }
        catch (Exception e) {
            logError(decodeString("") +
                     e.getMessage());
        }
        return new Vector(0);
    }

    /**
     * Same query shape as loadCategoryList, for multi mode, with the same empty result on failure.
     */
    private Vector loadItemList() {
        Vector keyVector = null;
        try {
            keyVector = new Vector(2);
            keyVector.add(decodeString(""));
            keyVector.add(decodeString(""));
            return service.queryRows(decodeString(""),
                                     keyVector);
        }
        catch (Exception e) {
            logError(decodeString("") +
                     e.getMessage());
        }
        return new Vector(0);
    }

    /**
     * Adds the itemCombo selection as a new table row. The second cell is the checkbox text when
     * the single-mode checkbox is ticked, a fixed label when it is not, and in multi mode the
     * item's toHexUpper key. An item already in the table is reported and not added. Otherwise the
     * row takes the index of the blank row that removeFirstEmptyRow frees, so a padded table keeps
     * its length: rows A, B, blank, blank become A, B, C, blank.
     */
    private boolean addRow() {
        int local_debug = AppConfig.debugFlag;
        boolean success = false;
        Object item = itemCombo.getSelectedItem();
        if (item == null) {
            return success;
        }
        else {
            DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
            int idx = 0;
            Vector newRow = new Vector(2);
            newRow.add(item);
            secondColumn:
            {
                if (mode == MODE_SINGLE) {
                    if (defaultCheckBox.isSelected()) {
                        newRow.add(defaultCheckBox.getText().trim());
                        if (local_debug == 0) {
                            break secondColumn;
                        }
                    }
                    newRow.add(getLabel(decodeString(""),
                                        decodeString("")));
                    if (local_debug != 0) {
                        newRow
                            .add(AppUtilities
                                .toHexUpper(this.lookupKey(item)));
                    }
                }
                else {
                    newRow.add(AppUtilities.toHexUpper(lookupKey(item)));
                }
            }
            // && binds tighter than ||. The item is refused when the row would land at index 0 and
            // the item is already a category, or, in single mode, when isInCategory finds the
            // item.
            if ( (idx = this.findRowIndex(newRow)) == -1) {
                if ((idx = this.removeFirstEmptyRow(tableModel)) < 1
                    && containsKey(lookupKey(item)) || mode == MODE_SINGLE
                    && isInCategory(lookupKey(item))) {
                    showMessage(getLabel(decodeString(""),
                        decodeString("")),
                        getLabel(decodeString("") + mode,
                                 decodeString("")).replaceAll("",
                        item.toString()).trim());
                    if (local_debug == 0) {
                        return success;
                    }
                }
                // In single mode an item that is already a category is refused at any position.
                if (containsKey(lookupKey(item)) && mode == MODE_SINGLE) {
                    showMessage(getLabel(decodeString(""),
                                         decodeString("")),
                                getLabel(decodeString("") + mode,
                                         decodeString("")).
                                replaceAll("",
                                           item.toString()).trim());
                    if (local_debug == 0) {
                        return success;
                    }
                }
                // Index 0 makes the item the category. Its second cell becomes the category label,
                // addCategory adds it to sortedEntries and the combo, and dirty records that the
                // category list changed.
                if (idx == 0) {
                    newRow.setElementAt(getLabel(decodeString(""),
                                                 decodeString("")),
                                        1);
                    this.addCategory(item);
                    dirty = true;
                }
                // Inserting at the freed index keeps filled rows contiguous at the top, which
                // findRowIndex and saveTable rely on when they stop at the first blank row.
                tableModel.insertRow(idx, newRow);
                success = true;
                if (local_debug == 0) {
                    return success;
                }
            }
            showMessage(getLabel(decodeString(""),
                                 decodeString("")),
                        getLabel(decodeString(""),
                                 decodeString("")).
                        replaceAll("",
                                   item.toString()).trim());
        }
        return success;
    }

    /**
     * Replaces row currRow with the itemCombo selection, building the second cell the way addRow
     * does. It proceeds only if the item is not in the table, or is there with a different second
     * cell; a row that would stay unchanged is reported instead. A currRow of -1 or no selected
     * item returns false.
     */
    private boolean updateRow(int currRow) {
        int local_debug = AppConfig.debugFlag;
        boolean success = false;
        Object item = itemCombo.getSelectedItem();
        if ( (item == null) || (currRow == -1)) {
            return success;
        }
        else {
            DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
            int idx = 0;
            Vector newRow = new Vector(2);
            newRow.add(item);
            secondColumn:
            {
                if (mode == MODE_SINGLE) {
                    if (defaultCheckBox.isSelected()) {
                        newRow.add(defaultCheckBox.getText().trim());
                        if (local_debug == 0) {
                            break secondColumn;
                        }
                    }
                    newRow.add(getLabel(decodeString(""),
                                        decodeString("")));
                    if (local_debug != 0) {
                        newRow
                            .add(AppUtilities
                                .toHexUpper(this.lookupKey(item)));
                    }
                }
                else {
                    newRow.add(AppUtilities.toHexUpper(lookupKey(item)));
                }
            }
            idx = this.findRowIndex(newRow);
            tableModel.getValueAt(table.getSelectedRow(), 0);
            if (idx == -1 ||
                ! ( (tableModel.getValueAt(idx, 1)
                     .equals(newRow.get(1))))) {
                table.getSelectedRow();
                // Refused here: a category item placed in row 0, or in single mode any item that
                // isInCategory finds.
                if ( ( (currRow == 0) && (containsKey(lookupKey(item))))
                    || (mode == MODE_SINGLE && isInCategory(lookupKey(item)))) {
                    showMessage(getLabel(decodeString(""),
                        decodeString("")),
                        getLabel(decodeString("") + mode,
                                 decodeString("")).replaceAll("",
                        item.toString()).trim());
                    if (local_debug == 0) {
                        return success;
                    }
                }
                // idx is where the item already appears. The edit is refused unless the selected
                // row already holds that item, in which case only the second cell changes.
                if ( (currRow > 0) && (idx != -1) && (! (tableModel.getValueAt( (
                    table.getSelectedRow()), 0).equals(newRow.get(0))))) {
                    showMessage(getLabel(decodeString(""),
                                         decodeString("")),
                                getLabel(decodeString("") + mode,
                                         decodeString("")).
                                replaceAll("",
                                           item.toString()).trim());
                    if (local_debug == 0) {
                        return success;
                    }
                }
                // In single mode an item that is already a category is refused.
                if (containsKey(lookupKey(item)) && mode == MODE_SINGLE) {
                    showMessage(getLabel(decodeString(""),
                                         decodeString("")),
                                getLabel(decodeString("") + mode,
                                         decodeString("")).
                                replaceAll("",
                                           item.toString()).trim());
                    if (local_debug == 0) {
                        return success;
                    }
                }
                // Editing row 0 swaps the category. The old currentValue leaves sortedEntries, and
                // the new item is added and selected, with suppressEvents raised.
                if (currRow == 0) {
                    this.suppressEvents = true;
                    this.removeCategory(currentValue);
                    this.addCategory(newRow.get(0));
                    this.suppressEvents = false;
                    newRow.setElementAt(getLabel(decodeString(""),
                        decodeString("")), 1);
                }
                // Only the two cells are set, so the row keeps its position.
                tableModel.setValueAt(newRow.get(0), currRow, 0);
                tableModel.setValueAt(newRow.get(1), currRow, 1);
                success = true;
                if (local_debug == 0) {
                    return success;
                }
            }
            showMessage(getLabel(decodeString(""),
                                 decodeString("")),
                        getLabel(decodeString(""),
                                 decodeString("")).
                        replaceAll("",
                                   item.toString()).trim());
        }
        return success;
    }

    /**
     * Swaps row currRow with the row above and moves the selection along. Moving from row 1 makes
     * that item the category, so the move is refused if the item is already one. Otherwise the old
     * category is removed and the moved item added. Second cells are swapped except at row 1,
     * where row 0 keeps its category cell.
     */
    private boolean moveRowUp(int currRow) {
        int local_debug = AppConfig.debugFlag;
        boolean success = false;
        if ( (currRow != -1) || (currRow != 0)) {
            DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
            Vector currRowValues = new Vector(2);
            currRowValues.add(tableModel.getValueAt(currRow, 0));
            currRowValues.add(tableModel.getValueAt(currRow, 1));
            Vector prevRowValues = new Vector(2);
            prevRowValues.add(tableModel.getValueAt(currRow - 1, 0));
            prevRowValues.add(tableModel.getValueAt(currRow - 1, 1));
            if ( (currRow == 1) &&
                (containsKey(lookupKey(currRowValues.get(0))))) {
                showMessage(getLabel(decodeString(""),
                                     decodeString("")),
                            getLabel(decodeString("") + mode,
                                     decodeString("")).replaceAll("",
                    currRowValues.get(0).toString()).trim());
                if (local_debug == 0) {
                    return success;
                }
            }
            if (currRow == 1) {
                this.suppressEvents = true;
                this.removeCategory(currentValue);
                this.addCategory(currRowValues.get(0));
                this.suppressEvents = false;
            }
            tableModel.setValueAt(currRowValues.get(0), currRow - 1, 0);
            tableModel.setValueAt(prevRowValues.get(0), currRow, 0);
            if (currRow != 1) {
                tableModel.setValueAt(currRowValues.get(1), currRow - 1, 1);
                tableModel.setValueAt(prevRowValues.get(1), currRow, 1);
            }
            // In multi mode, after a swap at row 1, the new first row gets the category label and
            // the demoted row gets the toHexUpper key of its item, the same values addRow stores.
            if (currRow == 1 && mode == MODE_MULTI) {
                tableModel.setValueAt(getLabel(decodeString(""),
                                               decodeString("")),
                                      currRow - 1, 1);
                tableModel.setValueAt(AppUtilities.
                                      toHexUpper(lookupKey(prevRowValues.
                                      get(0))), currRow, 1);
            }
            // Keeps the moved row selected so repeated presses keep moving it; the change also
            // reaches the table's selection listener.
            table.setRowSelectionInterval(currRow - 1, currRow - 1);
            success = true;
        }
        return success;
    }

    /**
     * Mirror of moveRowUp: swaps row currRow with the row below. Moving row 0 down promotes the
     * next item to category and is refused if that item already is one. Second cells are swapped
     * only when currRow is not 0. When it is 0, multi mode rewrites both second cells instead.
     */
    private boolean moveRowDown(int currRow) {
        int local_debug = AppConfig.debugFlag;
        boolean success = false;
        if ( (currRow != -1) || (currRow + 1 < table.getRowCount())) {
            DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
            Vector currRowValues = new Vector(2);
            currRowValues.add(tableModel.getValueAt(currRow, 0));
            currRowValues.add(tableModel.getValueAt(currRow, 1));
            Vector nextRowValues = new Vector(2);
            nextRowValues.add(tableModel.getValueAt(currRow + 1, 0));
            nextRowValues.add(tableModel.getValueAt(currRow + 1, 1));
            if ( (currRow == 0) &&
                (containsKey(lookupKey(nextRowValues.get(0))))) {
                showMessage(getLabel(decodeString(""),
                                     decodeString("")),
                            getLabel(decodeString("") + mode,
                                     decodeString("")).replaceAll("",
                    nextRowValues.get(0).toString()).trim());
                if (local_debug == 0) {
                    return success;
                }
            }
            if (currRow == 0) {
                this.suppressEvents = true;
                this.removeCategory(currentValue);
                this.addCategory(nextRowValues.get(0));
                this.suppressEvents = false;
            }
            tableModel.setValueAt(currRowValues.get(0), currRow + 1, 0);
            tableModel.setValueAt(nextRowValues.get(0), currRow, 0);
            if (currRow != 0) {
                tableModel.setValueAt(currRowValues.get(1), currRow + 1, 1);
                tableModel.setValueAt(nextRowValues.get(1), currRow, 1);
            }
            if (currRow == 0 && mode == MODE_MULTI) {
                tableModel.setValueAt(AppUtilities.toHexUpper(lookupKey(
                    currRowValues.get(0))), currRow + 1, 1);
                tableModel.setValueAt(getLabel(decodeString(""),
                                               decodeString("")),
                                      currRow, 1);
            }
            table.setRowSelectionInterval(currRow + 1, currRow + 1);
            success = true;
        }
        return success;
    }

    /**
     * Deletes the stored list for currentValue and blanks the table. With requestConfirm true, a
     * two-option dialog runs first, and any answer but the first returns false. The execute result
     * is not checked and an exception is only logged; the table is cleared in either case.
     */
    private boolean clearTable(boolean requestConfirm) {
        int local_debug = AppConfig.debugFlag;
        Object[] options = {
            getMessage(decodeString(""),
                       decodeString("")),
            getMessage(decodeString(""),
                       decodeString(""))};
        String message = getLabel(decodeString(""),
                                  decodeString(""));
        if ( (requestConfirm == true) && (JOptionPane.showOptionDialog(this,
                message,
                getLabel(decodeString(""),
                         decodeString("")),
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                options,
                options[0]) != 0)) {
            return false;
        }
        String curr = lookupKey(currentValue);
        try {
            if (curr == null) {
                curr = currentValue.toString();
                if (local_debug != 0) {
                    curr = AppUtilities.toHexUpper(curr);
                }
            }
            else {
                curr = AppUtilities.toHexUpper(curr);
            }
            Vector fields = new Vector(1);
            fields.add(decodeString(""));
            if (!service.execute(decodeString("") + curr + "")) {}
        }
        catch (Exception e) {
            logError(decodeString("") +
                     currentValue +
                     decodeString("") + e.getMessage());
        }
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        boolean skipCheck = local_debug != 0;
        // Blanks cells row by row, stopping at the first row that is already blank.
        for (int row = 0; skipCheck || row < tableModel.getRowCount(); row++) {
            skipCheck = false;
            if ( (tableModel.getValueAt(row, 0).toString().trim().length() ==
                  0) && (local_debug == 0)) {
                break;
            }
            tableModel.setValueAt("", row, 0);
            tableModel.setValueAt("", row, 1);
        }
        // A table longer than 20 rows is cut back to 20 by removing rows from the top; for
        // example, 23 rows lose rows 0, 1 and 2.
        if (tableModel.getRowCount() > 20) {
            boolean skipCountCheck = local_debug != 0;
            while (skipCountCheck || tableModel.getRowCount() > 20) {
                skipCountCheck = false;
                tableModel.removeRow(0);
            }
        }
        // After clearing, row 0 is blank, so removeFirstEmptyRow returns 0. The category is then
        // dropped from the combo, the selection cleared, and saveCategories called to store the
        // shorter list.
        if (removeFirstEmptyRow(tableModel) < 1) {
            this.suppressEvents = true;
            this.removeCategory(currentValue);
            categoryCombo.setSelectedIndex( -1);
            table.clearSelection();
            if (saveCategories() == false) {
                {}
            }
            this.setSaveEnabled(false);
            currentValue = "";
            if (sortedEntries.size() < 1) {}
            this.suppressEvents = false;
        }
        return true;
    }

    /**
     * Removes the selected table rows. When the category row 0 is among them, clearOrphanRow first
     * tries to promote another row. If none can be promoted, the user must confirm, and when the
     * selection covers every filled row the whole table is cleared through clearTable(false). The
     * selected items are then found by first cell and removed. Finally the new row 0 gets the
     * category label and save is enabled.
     */
    private boolean removeSelectedRows() {
        int local_debug = AppConfig.debugFlag;
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        int[] rows = table.getSelectedRows();
        if (rows.length < 0) {
            return true;
        }
        if (rows[0] == 0) {
            // Selected indices are joined as text, so rows 0 and 3 give "03"; clearOrphanRow skips
            // any row whose index text occurs in it.
            StringBuffer oldKeys = new StringBuffer("");
            boolean skipKeyCheck = local_debug != 0;
            for (int r = 0; skipKeyCheck || r < rows.length; r++) {
                skipKeyCheck = false;
                oldKeys.append(rows[r] + "");
            }
            // If a replacement category was found, row 0 can be removed without a dialog.
            if (! ( (clearOrphanRow(oldKeys.toString())))) {
                boolean clearAll =
                    false;
                Object[] options = {
                    getMessage(decodeString(""),
                        decodeString("")),
                    getMessage(decodeString(""),
                        decodeString(""))};
                String message =
                    getMessage(decodeString(""),
                        decodeString(""));
                // Compares the freed blank row's index with the selection size to see whether the
                // selection covers every filled row. For example, rows A, B and a blank row with
                // rows 0 and 1 selected give 2, which equals the selection size.
                if (removeFirstEmptyRow(tableModel) ==
                    rows.length) {
                    message = getLabel(decodeString(""),
                        decodeString(""));
                    clearAll = true;
                }
                // Any answer other than the first option cancels the removal and returns false.
                if (JOptionPane.showOptionDialog(this, message,
                    getLabel(decodeString(""),
                    decodeString("")),
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null,
                    options,
                    options[0]) != 0) {
                    return false;
                }
                if (clearAll) {
                    return clearTable(false);
                }
            }
        }
        // Values are captured before removing anything, because removals shift indices; each value
        // is then located again with findRowIndex.
        Vector selectedValues = new Vector(rows.length);
        boolean skipCheck = local_debug != 0;
        for (int c = 0; skipCheck || c < rows.length; c++) {
            skipCheck = false;
            if ( (table.getValueAt(rows[c], 0).toString().trim().length() <
                  1) && (local_debug == 0)) {
                break;
            }
            selectedValues.add(table.getValueAt(rows[c], 0));
        }
        boolean skipValueCheck = local_debug != 0;
        for (int l = 0; skipValueCheck || l < selectedValues.size(); l++) {
            skipValueCheck = false;
            Vector currRow = new Vector();
            currRow.add(selectedValues.get(l));
            int foundRow = findRowIndex(currRow);
            if (foundRow > -1) {
                tableModel.removeRow(foundRow);
            }
        }
        configureTable();
        // If row 0 is now blank or the table is empty, no category is left. The category is
        // removed from the combo and the panel returns to the no-category state without enabling
        // save.
        if (removeFirstEmptyRow(tableModel) < 1) {
            this.suppressEvents = true;
            this.removeCategory(currentValue);
            categoryCombo.setSelectedIndex( -1);
            table.clearSelection();
            this.setSaveEnabled(false);
            currentValue = "";
            if (sortedEntries.size() < 1) {}
            this.suppressEvents = false;
            if (local_debug == 0) {
                return true;
            }
        }
        // Otherwise the surviving first row becomes the category row and gets its label.
        table.setValueAt(getLabel(decodeString(""),
            decodeString("")), 0, 1);
        this.setSaveEnabled(true);
        return true;
    }

    /**
     * Returns the index of the first row whose first cell's text equals the first element of
     * keysVector, comparing text only. The scan stops at the first blank row, so rows after a
     * blank are not searched.
     */
    private int findRowIndex(Vector keysVector) {
        int local_debug = AppConfig.debugFlag;
        /* ignores category column */
        Vector tableVector = ( (DefaultTableModel) table.getModel())
            .getDataVector();
        String key = keysVector.get(0).toString();
        boolean skipCheck = local_debug != 0;
        for (int t = 0; skipCheck || t < tableVector.size(); t++) {
            skipCheck = false;
            Vector currVector = (Vector) tableVector.get(t);
            if ( (currVector.get(0).toString().trim().length() == 0) && (local_debug ==
                0)) {
                return -1;
            }
            else if (currVector.get(0).toString().equals(key)) {
                return t;
            }
        }
        return -1;
    }

    /**
     * True when some sortedEntries row has this key in element 0. A null key, which lookupKey
     * returns for unknown labels, counts as not a category.
     */
    private boolean containsKey(Object value) {
        if (value == null) {
            return false;
        }
        boolean skipCheck = AppConfig.debugFlag != 0;
        for (int row = 0; skipCheck || row < sortedEntries.size(); row++) {
            skipCheck = false;
            Vector curr = (Vector) sortedEntries.get(row);
            if (curr.get(0).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether key appears in the stored lists for this mode, and needs exactly one row from
     * the first query. That row's Vector.toString form, such as "[x]", must be longer than two
     * characters, so an empty row "[]" gives false. After a replaceAll step the square brackets
     * become single quotes, and the text goes into a second query together with currentValue's
     * toHexUpper key. Exceptions are logged and give false.
     */
    private boolean isInCategory(Object key) {
        int local_debug = AppConfig.debugFlag;
        try {
            Vector hasLabels = new Vector(1);
            hasLabels.add( (decodeString("")));
            Vector hasLabel = service.queryRows(decodeString("") +
                    (mode == MODE_SINGLE ? decodeString("") : decodeString("")) +
                    decodeString(""),
                    hasLabels);
            if (hasLabel.size() == 1) {
                String labels = hasLabel.get(0).toString();
                labels = labels.trim();
                if (labels.length() > 2) {
                    labels = labels.replaceAll("",
                                               decodeString("")).
                                     replace('[', '\'').
                                     replace(']', '\'');
                }
                else {
                    return false;
                }
                hasLabel.clear();
                hasLabel.add((decodeString("")));
                Vector allLabels = service.
                    queryRows(decodeString("") +
                              labels + decodeString("") +
                    AppUtilities.toHexUpper(lookupKey(currentValue)) + "",
                    hasLabel);
                String hexKey = AppUtilities.toHexUpper(new StringBuffer().append("").append(key)
                    .toString());
                boolean skipCheck = local_debug != 0;
                for (int f = 0; skipCheck || f < allLabels.size(); f++) {
                    skipCheck = false;
                    // Matches against the text of the whole result row, so key's toHexUpper form
                    // may appear in any field.
                    String curr = ( (Vector) allLabels.get(f)).toString();
                    if (curr.indexOf(hexKey) != -1) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        catch (Exception e) {
            logError(decodeString("") +
                     key +
                     decodeString("") +
                     e.getMessage());
        }
        return false;
    }

    /**
     * Removes the first sortedEntries row whose label equals category, and the combo item at the
     * same index; an unknown label changes nothing. The shared index assumes the combo lists
     * sortedEntries in order.
     */
    private void removeCategory(Object category) {
        int local_debug = AppConfig.debugFlag;
        int idx = -1;
        boolean skipCheck = local_debug != 0;
        for (int e = 0; skipCheck || e < sortedEntries.size(); e++) {
            skipCheck = false;
            Vector curr = (Vector) sortedEntries.get(e);
            if (curr.get(1).equals(category)) {
                idx = e;
                if (local_debug == 0) {
                    break;
                }
            }
        }
        if (idx != -1) {
            sortedEntries.remove(idx);
            categoryCombo.removeItemAt(idx);
        }
    }

    /**
     * Position of the first sortedEntries row whose label equals category, or -1 if there is none.
     */
    private int indexOfCategory(Object category) {
        int local_debug = AppConfig.debugFlag;
        int idx = -1;
        boolean skipCheck = local_debug != 0;
        for (int e = 0; skipCheck || e < sortedEntries.size(); e++) {
            skipCheck = false;
            Vector curr = (Vector) sortedEntries.get(e);
            if (curr.get(1).equals(category)) {
                idx = e;
                if (local_debug == 0) {
                    return idx;
                }
            }
        }
        return idx;
    }

    /**
     * Chooses a new category when row 0 is about to be removed. It scans filled rows from the top,
     * skipping selected rows (via oldKeys) and items that are already categories. The first
     * remaining item replaces the current row-0 category in sortedEntries and the combo. Returns
     * false, changing nothing, when no such row exists.
     */
    private boolean clearOrphanRow(String oldKeys) {
        int local_debug = AppConfig.debugFlag;
        int max = table.getRowCount();
        Object nextCategory = null;
        // Category shown by the current first row
        Object currentCat = table.getValueAt(0, 0);
        boolean skipCheck = local_debug != 0;
        for (int row = 0; skipCheck || row < max; row++) {
            skipCheck = false;
            if ( (table.getValueAt(row, 0).toString().trim().length() < 1) &&
                (local_debug == 0)) {
                break;
            }
            if ( (oldKeys.indexOf("" + row) != -1) ||
                (containsKey(lookupKey(table.getValueAt(row, 0))))) {
                continue;
            }
            /* First kept row that is not yet a category */
            nextCategory = table.getValueAt(row, 0);
            break;
        }
        if (nextCategory == null) {
            return false;
        }
        suppressEvents = true;
        this.removeCategory(currentCat);
        this.addCategory(nextCategory);
        suppressEvents = false;
        return true;
    }

    /**
     * Adds category, a display label, to sortedEntries unless its key is already there. It then
     * re-sorts by label, rebuilds labels in place, selects the new entry in categoryCombo and
     * makes it currentValue. Example: with Alpha and Gamma present, adding Beta sorts to Alpha,
     * Beta, Gamma, so idx is 1. The key comes from lookupKey, so a label unknown to entries is
     * stored with a null key.
     */
    private void addCategory(Object category) {
        int local_debug = AppConfig.debugFlag;
        if (! ( (containsKey(lookupKey(category))))) {
            int idx = -1;
            Vector newCategory = new Vector(3);
            newCategory.add(lookupKey(category));
            newCategory.add(category);
            if (lookupLabel(newCategory.get(0)) == null) {
                newCategory.add("");
                if (local_debug != 0) {
                    newCategory.add("");
                }
            }
            else {
                newCategory.add("");
            }
            sortedEntries.addElement(newCategory);
            Collections.sort(sortedEntries, new RowComparator(1));
            this.suppressEvents = true;
            labels.clear();
            JLabel label = null;
            JList list = new JList();
            boolean skipCheck = local_debug != 0;
            for (int e = 0; skipCheck || e < sortedEntries.size(); e++) {
                skipCheck = false;
                Vector curr = (Vector) sortedEntries.get(e);
                label = new JLabel(curr.get(1).toString());
                if (curr.get(2).equals("")) {
                    label.setBackground(list.getSelectionBackground());
                }
                if (label.getText().equals(category)) {
                    idx = e;
                }
                labels.add(label);
            }
            // The index is applied directly to categoryCombo without building a new model, so the
            // combo has to list labels in the same order as sortedEntries.
            categoryCombo.invalidate();
            categoryCombo.setSelectedIndex(idx);
            JLabel selectedLabel = (JLabel)
                categoryCombo.getSelectedItem();
            currentValue = ( (JLabel) categoryCombo.getSelectedItem()).
                getText();
            if (sortedEntries.size() > 0) {}
            this.suppressEvents = false;
            // Copies the selected label's background onto the combo, and uses the selection
            // foreground when that background is the list's selection colour.
            if (selectedLabel.getBackground() ==
                list.getSelectionBackground()) {
                categoryCombo
                    .setBackground(selectedLabel.getBackground());
                categoryCombo.
                    setForeground(list.getSelectionForeground());
                if (local_debug == 0) {
                    return;
                }
            }
            categoryCombo
                .setBackground(selectedLabel.getBackground());
        }
    }

    /**
     * Removes the first row whose first cell is blank and returns its index. With no blank row it
     * returns the row count, and with more than 20 rows it returns the count without removing
     * anything. Callers read a result below 1 as "row 0 was blank or the table is empty", as after
     * clearTable blanks every row.
     */
    private int removeFirstEmptyRow(DefaultTableModel tableModel) {
        int rows = tableModel.getRowCount();
        if (rows > 20) {
            return rows;
        }
        boolean skipCheck = AppConfig.debugFlag != 0;
        for (int r = 0; skipCheck || r < rows; r++) {
            skipCheck = false;
            if (tableModel.getValueAt(r, 0).toString().trim().length() == 0) {
                tableModel.removeRow(r);
                return r;
            }
        }
        return rows;
    }

    /**
     * The save button's enabled state stands for unsaved table edits; confirmSave offers to save
     * only while the button is enabled.
     */
    public void setSaveEnabled(boolean state) {
        this.saveButton.setEnabled(state);
    }

    public void setApplyEnabled(boolean state) {
        this.applyButton.setEnabled(state);
    }

    public boolean isSaveEnabled() {
        return this.saveButton.isEnabled();
    }

    /**
     * Looks key up in primaryBundle. A missing key or any other failure is logged and defaultValue
     * is returned instead.
     */
    private String getLabel(String key, String defaultValue) {
        try {
            return this.primaryBundle.getString(key);
        }
        catch (Exception e) {
            logError(decodeString("") +
                     e.getMessage());
        }
        return defaultValue;
    }

    /**
     * Same fallback as getLabel, but reads secondaryBundle.
     */
    private String getMessage(String key, String defaultValue) {
        try {
            return this.secondaryBundle.getString(key);
        }
        catch (Exception e) {
            logError(decodeString("") +
                     e.getMessage());
        }
        return defaultValue;
    }

    /**
     * Writes the message to System.err, prefixed with AppUtilities.currentTimestamp().
     */
    private void logError(String message) {
        System.err.println(AppUtilities.currentTimestamp() + decodeString("") + message);
    }

    /**
     * Always uses the error icon, including for the refusal and duplicate notices from addRow,
     * updateRow and the move methods.
     */
    public void showMessage(String title, String message) {
        JOptionPane.showMessageDialog(this, message, title,
                                      JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Asks whether to save pending edits before the table changes, but only while the save button
     * is enabled; otherwise it returns 0 at once. Option 0 runs saveTable and then saveCategories,
     * and returns 0 when both succeed; a failure shows an error and returns 1. Option 2 or closing
     * the dialog returns 1, while option 1 returns 0 and discards the edits. Callers treat 1 as
     * "abort".
     */
    private int confirmSave() {
        int local_debug = AppConfig.debugFlag;
        int option = 0;
        if (saveButton.isEnabled()) {
            Object[] options = {
                getMessage(decodeString(""),
                           decodeString("")),
                getMessage(decodeString(""),
                           decodeString("")),
                getMessage(decodeString(""),
                           decodeString(""))};
            option = JOptionPane
                .showOptionDialog(this,
                                  getLabel(decodeString(""),
                                           decodeString("")),
                                  getLabel(decodeString(""),
                                           decodeString("")),
                                  JOptionPane.DEFAULT_OPTION,
                                  JOptionPane.QUESTION_MESSAGE, null, options,
                                  options[0]);
            if (option == 0) {
                if (this.saveTable() == false) {
                    showMessage(getLabel(decodeString(""),
                                         decodeString("")),
                                getMessage(decodeString(""),
                                           decodeString("")));
                    option = 1;
                    if (local_debug == 0) {
                        return option;
                    }
                }
                if (this.saveCategories() == false) {
                    showMessage(getLabel(decodeString(""),
                                         decodeString("")),
                                getMessage(decodeString(""),
                                           decodeString("")));
                    option = 1;
                    if (local_debug == 0) {
                        return option;
                    }
                }
                dirty = false;
                if (local_debug == 0) {
                    return option;
                }
            }
            // CLOSED_OPTION is -1, so dismissing the dialog counts the same as the third button.
            if (option == 2 || option == JOptionPane.CLOSED_OPTION) {
                option = 1;
                if (local_debug == 0) {
                    return option;
                }
            }
            option = 0;
        }
        return option;
    }

    /**
     * Opens a mode-specific help file, whose path comes from primaryBundle, in a browser through
     * com.Ostermiller.util.Browser. A missing file is turned into an exception carrying its
     * absolute path. The catch logs that exception and shows it in an error dialog titled from
     * secondaryBundle.
     */
    public void openHelpFile() {
        try {
            Browser.init();
            File helpfile = new File(getLabel(decodeString("") +
                                              (mode == MODE_SINGLE ? decodeString("") : decodeString("")) +
                                              decodeString(""),
                                              decodeString("")));
            String browserLink = helpfile.toURL().toString();
            if (helpfile.exists() == false) {
                throw new Exception(decodeString("") +
                                    helpfile.getAbsoluteFile() +
                                    "");
            }
            else {
                Browser.displayURL(browserLink);
            }
        }
        catch (Exception e) {
            this.logError(decodeString("") +
                          e.getMessage());
            JOptionPane.showMessageDialog(this,
                                          e.getMessage(),
                                          this.secondaryBundle.
                                          getString(decodeString("")),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Standalone start-up: tries the system look and feel and logs if it is unsupported. It then
     * shows a frame with a tabbed pane holding one single-mode panel.
     */
    public static void launchDemo(String[] args) {
        DatabaseConnection conn = null;
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            conn = new DatabaseConnection();
        }
        catch (UnsupportedLookAndFeelException uefe) {
            System.err.println(decodeString("")
                               + UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
            System.err.println(decodeString("") + e.getMessage());
        }
        JFrame mainFrame = new JFrame();
        ConnectionPanel panel = new ConnectionPanel(null,
            MODE_SINGLE);
        JTabbedPane tabPane = new JTabbedPane();
        tabPane.add(panel, decodeString(""));
        mainFrame.getContentPane().add(tabPane);
        mainFrame.pack();
        mainFrame.setVisible(true);
    }

    /**
     * Resolves path through the class's resource lookup. A missing resource is logged with its
     * description and null is returned, which initLayout answers with a text caption.
     */
    private ImageIcon loadIcon(String path, String description) {
        ImageIcon icon = null;
        if (resourceClass == null) {
            // Resolved once and kept in the static field for later calls.
            resourceClass = loadClass("calypso.tools.connection.ConnectionPanel");
        }
        URL imgURL = resourceClass.getResource(path);
        if (imgURL != null) {
            icon = new ImageIcon(imgURL, description);
        }
        else {
            logError(decodeString("") + path +
                     decodeString("") +
                     description);
        }
        return icon;
    }

    /**
     * true disables the panel and shows the wait cursor; false restores the default cursor.
     */
    private void setBusy(boolean state) {
        if (state == true) {
            this.setEnabled(false);
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (AppConfig.debugFlag == 0) {
                return;
            }
        }
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * These static package-level wrappers forward to private methods, so other classes in this
     * package can call them on a given panel.
     */
    static boolean callSelectCategory(ConnectionPanel panel) {
        return panel.selectCategory();
    }

    static int callIndexOfCategory(ConnectionPanel panel, Object value) {
        return panel.indexOfCategory(value);
    }

    static void callSetBusy(ConnectionPanel panel, boolean state) {
        panel.setBusy(state);
    }

    static boolean callAddRow(ConnectionPanel panel) {
        return panel.addRow();
    }

    static void callUpdateButtons(ConnectionPanel panel) {
        panel.updateButtons();
    }

    static boolean callRemoveSelectedRows(ConnectionPanel panel) {
        return panel.removeSelectedRows();
    }

    static boolean callUpdateRow(ConnectionPanel panel, int row) {
        return panel.updateRow(row);
    }

    static boolean callMoveRowUp(ConnectionPanel panel, int row) {
        return panel.moveRowUp(row);
    }

    static boolean callMoveRowDown(ConnectionPanel panel, int row) {
        return panel.moveRowDown(row);
    }

    static boolean callSaveTable(ConnectionPanel panel) {
        return panel.saveTable();
    }

    static boolean callSaveCategories(ConnectionPanel panel) {
        return panel.saveCategories();
    }

    static boolean callClearEntries(ConnectionPanel panel) {
        return panel.clearEntries();
    }

    static void callSetDefaultEnabled(ConnectionPanel panel, boolean state) {
        panel.setDefaultEnabled(state);
    }

    static boolean callClearTable(ConnectionPanel panel, boolean requestConfirm) {
        return panel.clearTable(requestConfirm);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers such as
     * loadIcon need no throws clause.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * XORs each character with a key picked by its position modulo 5, so positions 1 and 6 use the
     * same key, and returns the result as a new String; empty input returns an empty string.
     * Applying it twice to the same text restores the input, because XOR with the same key cancels
     * out.
     */
    private static String decodeString(String str) {
        char[] c = str.toCharArray();
        if (c.length == 0) return "";
        char ch;
        int key;
        for (int i = 0, len = c.length; i < len; i++) {
            switch (i % 5) {
                case 0:
                key = 89; // 0x00000059
                break;

                case 1:
                key = 67; // 0x00000043
                break;

                case 2:
                key = 121; // 0x00000079
                break;

                case 3:
                key = 13; // 0x0000000d
                break;

                default:
                key = 94; // 0x0000005e
                break;

            }
            ch = c[i];
            ch = (char) (ch ^ key);
            c[i] = ch;
        }

        return new String(c);
    }
}
