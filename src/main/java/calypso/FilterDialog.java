/*
 * Builds a search dialog in which the user picks a context item, an optional start and end date,
 * and a single or multi view, then shows the query result in one of two tables. The constructor
 * creates both VariantTables and a SummaryQuery from the session, lays out the widgets, and calls
 * loadItems. loadItems fills the combo box from the query's context and runs a first search.
 * runSearch reads the combo index, the radio buttons and the date fields, checks the date range,
 * then reloads or filters the chosen table's LogQueryTableModel and shows its scroller while
 * hiding the other. The combo model and the items vector must stay index-aligned, so loadItems has
 * to run before any search.
 */
package calypso;

import com.klg.jclass.field.DataProperties;
import com.klg.jclass.field.JCInvalidInfo;
import com.klg.jclass.field.JCPopupField;
import com.klg.jclass.field.validate.JCDateValidator;
import com.klg.jclass.util.value.MutableValueModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

// search filter popup window
// search opens on set of keywords for query 'hit' which occurs
// between start and stop dates.
public class FilterDialog extends ResizableDialog {

    /**
     * MODE_ONE and MODE_TWO are passed to the two VariantTable constructors. runSearch also uses
     * them to choose which table is queried: MODE_ONE follows singleRadio and MODE_TWO follows
     * multiRadio.
     */
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    // database query
    SummaryQuery source;
    // context appropriate vector of item names
    Vector items = new Vector(0);

    JPanel mainPanel = new JPanel();
    JLabel comboLabel = new JLabel();
    /**
     * Its model is kept index-aligned with items. Entry 0 is the default label, paired with an
     * empty name, and entry k+1 is the k-th context name. This lets a selected index be looked up
     * directly in items.
     */
    JComboBox choiceBox = new JComboBox(new DefaultComboBoxModel());
    JLabel startLabel = new JLabel();
    JCPopupField startField = new JCPopupField();
    JLabel endLabel = new JLabel();
    JCPopupField endField = new JCPopupField();
    JScrollPane leftScroll = new JScrollPane();
    JScrollPane rightScroll = new JScrollPane();
    VariantTable leftTable;
    VariantTable rightTable;
    VariantTable extraTable;
    JButton searchButton = new JButton();
    ButtonGroup viewGroup = new ButtonGroup();
    JButton clearButton = new JButton();
    JLabel infoLabel = new JLabel();
    GridBagLayout contentLayout = new GridBagLayout();
    GridBagLayout panelLayout = new GridBagLayout();
    JScrollPane spareScroll = null;
    JPanel radioPanel = new JPanel();
    GridLayout radioLayout = new GridLayout();
    JRadioButton singleRadio = new JRadioButton();
    JRadioButton multiRadio = new JRadioButton();
    /**
     * Filled lazily by the first date field set up in initComponents and reused by the second, so
     * Class.forName runs once for the class.
     */
    static Class valueModelClass;

    public FilterDialog(JFrame frame, Session session, boolean modal) throws InitException {
        super(frame, session, new Dimension(795, 555), modal);
        try {
            // The tables are created before initComponents because it adds them to the scroll
            // viewports. The session must implement LoadListener and KeyStore2, or a cast fails
            // and the catch below reports it.
            leftTable = new VariantTable((LoadListener) session, MODE_ONE);
            rightTable= new VariantTable((LoadListener) session, MODE_TWO);
            source = new SummaryQuery((KeyStore2)session);
            initComponents();
            setContentPanel(mainPanel);
            loadItems();
            pack();
        } catch (Exception ex) {
            // Any failure, including one from loadItems and its first search, surfaces as an
            // InitException that carries only the original message.
            throw new InitException(ex.getMessage());
        }

    }
    void initComponents() throws Exception {
        multiRadio.setText(Messages.getString(276));
        singleRadio.setText(Messages.getString(275));
        // singleRadio starts selected, so the first search runs in MODE_ONE. The ButtonGroup set
        // up at the end keeps at most one of the two radios selected.
        singleRadio.setSelected(true);
        radioLayout.setRows(2);
        radioPanel.setLayout(radioLayout);
        getContentPane().setLayout(contentLayout);
        setTitle(Messages.getString(270));
        setResizable(true);
        JCDateValidator endValidator = new JCDateValidator(null, decodeText(""), "",
                new String[]{decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText("")}, false, 2, false,
                new GregorianCalendar(2001, GregorianCalendar.JULY, 5, 7, 28, 23));
        // Both date fields get the same setup: a date validator, a value model typed to
        // java.util.Date, and colours for invalid input. runSearch later reads their text through
        // getModel().getSelectedItem().
        endField.setDataProperties(new DataProperties(endValidator, new MutableValueModel(valueModelClass == null ? (valueModelClass = loadClass("java.util.Date")) : valueModelClass, null), new JCInvalidInfo(true, 1, new Color(0, 0, 0, 255), new Color(255, 255, 255, 255))));
        endLabel.setText(Messages.getString(274));
        searchButton.setMargin(new Insets(2, 2, 2, 2));
        searchButton.setText(Messages.getString(42));
        searchButton.addActionListener(new CloseOnlyListener(this));
        comboLabel.setText(Messages.getString(271));
        startLabel.setText(Messages.getString(273));
        leftScroll.setBorder(BorderFactory.createLoweredBevelBorder());
        leftScroll.setMaximumSize(new Dimension(2000, 1000));
        leftScroll.setPreferredSize(new Dimension(800, 600));
        leftScroll.setMinimumSize(new Dimension(782, 449));
        rightScroll.setBorder(BorderFactory.createLoweredBevelBorder());
        rightScroll.setMaximumSize(new Dimension(782, 449));
        rightScroll.setMinimumSize(new Dimension(782, 449));
        // runSearch applies scrollBounds to whichever scroller it shows and passes its width to
        // sizeColumns, after captureScrollBounds has refreshed it.
        scrollBounds = leftScroll.getBounds();
        JCDateValidator startValidator = new JCDateValidator(null, decodeText(""), "",
                new String[]{decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText("")}, false, 2, false,
                new GregorianCalendar(2001, GregorianCalendar.JULY, 5, 7, 27, 45));
        startField.setDataProperties(new DataProperties(startValidator, new MutableValueModel(valueModelClass == null ? (valueModelClass = loadClass("java.util.Date")) : valueModelClass, null), new JCInvalidInfo(true, 1, new Color(0, 0, 0, 255), new Color(255, 255, 255, 255))));
        mainPanel.setLayout(panelLayout);
        mainPanel.setMaximumSize(new Dimension(795, 555));
        mainPanel.setMinimumSize(new Dimension(795, 555));
        mainPanel.setPreferredSize(new Dimension(795, 555));
        mainPanel.addComponentListener(new OrResizeListener(this));
        clearButton.setMargin(new Insets(2, 2, 2, 2));
        clearButton.setText(Messages.getString(734));
        clearButton.addActionListener(new OrActionRelay(this));
        infoLabel.setText(Messages.getString(735));
        getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 18, 39));
        // Both scrollers sit in the same cell (0,5), spanning five columns. runSearch makes only
        // one visible at a time, so each fills the same area.
        mainPanel.add(rightScroll, new GridBagConstraints(0, 5, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 0, 20, 19), 765, 455));
        mainPanel.add(leftScroll, new GridBagConstraints(0, 5, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 0, 20, 19), -6, -116));
        mainPanel.add(searchButton, new GridBagConstraints(4, 0, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 21, 0, 19), 110, 0));
        mainPanel.add(clearButton, new GridBagConstraints(4, 3, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 21, 6, 19), 55, 0));
        mainPanel.add(choiceBox, new GridBagConstraints(2, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 29, 0, 0), 14, -5));
        mainPanel.add(comboLabel, new GridBagConstraints(2, 2, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 28, 0, 13), 87, 0));
        mainPanel.add(endField, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 11, -5));
        mainPanel.add(startField, new GridBagConstraints(1, 1, 1, 2, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 11, -5));
        mainPanel.add(endLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 35), 67, 0));
        mainPanel.add(startLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 58, 0));
        mainPanel.add(infoLabel, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 17), 71, 3));
        mainPanel.add(radioPanel, new GridBagConstraints(3, 1, 1, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        radioPanel.add(singleRadio, null);
        radioPanel.add(multiRadio, null);
        leftScroll.getViewport().add(leftTable, null);
        rightScroll.getViewport().add(rightTable, null);
        viewGroup.add(multiRadio);
        viewGroup.add(singleRadio);
    }

    // build the display for user input
    private void loadItems() throws InitException {
        try {
            Vector v = new Vector(0);
            Vector temp;
            // The cast holds because choiceBox was built with a DefaultComboBoxModel.
            DefaultComboBoxModel model = (DefaultComboBoxModel)choiceBox.getModel();
            // get context
            v = source.getContext();
            // add the default entry, matched by an empty item name
            model.addElement(Messages.getString(272));
            items.addElement("");
            int i = 0;
            // with the debug flag set the first entry is read without a bounds check
            boolean skipCheck = DebugFlags.mode != 0;
            // Each context element is a Vector whose element 0 is the name. For example, a context
            // of three rows gives combo entries 0 to 3 and items entries 0 to 3, with index 0 the
            // default in both.
            while (skipCheck || i < v.size()) {
                skipCheck = false;
                temp = (Vector)v.get(i);
                // build array of context keywords
                model.addElement(temp.get(0));
                // cache a vector of the names only
                items.addElement(temp.get(0));
                i++;
            }
            // get initial data
            runSearch();
            // runSearch runs before autoResize is cleared. Whether the no-items box appears for
            // this first search therefore depends on autoResize's earlier value; after this point
            // an empty result shows it unless autoResize is set again.
            autoResize = false;
            return;
        } catch (InitException ex) {
            // autoResize is cleared on failure too, before the error is passed on.
            autoResize = false;
            throw new InitException(ex.getMessage());
        }
    }

    // modify search parameters, do query for single or multi lookup
    private void runSearch() {
        int debugMode = DebugFlags.mode;
        int i=0;
        int j = 0;
        // The wait cursor stays up during the query. It is reset at the end after a result, an
        // invalid range or a caught query error.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        captureScrollBounds();
        // DefaultComboBoxModel selects the first element added, so after loadItems the default
        // entry is selected. The first search therefore uses index 0 and its empty name.
        int selection = choiceBox.getSelectedIndex();
        // get the context item to search for
        String item = items.get(selection).toString();
        // mode stays 0 if neither radio is selected, and the switch's default case then runs no
        // query.
        int mode = 0;
        String begin = "";
        String end = "";
        boolean isZero = true;
        boolean valid = true;
        if (singleRadio.isSelected()) {
            mode = MODE_ONE;
        }
        if (multiRadio.isSelected()) {
            mode = MODE_TWO;
        }
        ComboBoxModel beginModel = startField.getModel();
        ComboBoxModel endModel = endField.getModel();
        Object beginItem = beginModel.getSelectedItem();
        Object endItem = endModel.getSelectedItem();

        // A null selection leaves begin as the empty string, which later counts as no start date.
        if (beginItem != null) {
            begin = beginModel.getSelectedItem().toString();
            if (!begin.equals(""))
                begin += decodeText("");
        }
        if (endItem != null) {
            end = endModel.getSelectedItem().toString();
            if (!end.equals(""))
                end += decodeText("");
        }

        // validate start date to end date
        if (begin.equals("") && end.equals("") || beginItem == null && endItem == null)
            valid = true;
        else {
            // Only a partly or fully filled range is checked. For example, a set begin with an
            // empty end goes to validateDateRange. Any exception it throws is printed and treated
            // as an invalid range, so no query runs and both tables keep their previous contents.
            try {
                valid = validateDateRange(begin, end);
            }
            catch (Exception e) {
                System.out.println(e.toString());
                valid = false;
            }
        }
        // query db, place data into display table
        if (valid || beginItem == null && endItem == null) {
            try {
                switch(mode) {
                    case MODE_ONE:
                        // Index 0 with no dates means no filter at all, so the whole model is
                        // reloaded. Any other item, or any date, goes to applyFilter with the item
                        // name; index 0 contributes the empty name.
                        if (selection == 0 && begin.equals("") && end.equals("")) {
                            ((LogQueryTableModel)leftTable.getModel()).reload();
                            if (debugMode != 0)
                                ((LogQueryTableModel)leftTable.getModel()).applyFilter(item, begin, end);
                        }
                        else {
                            ((LogQueryTableModel)leftTable.getModel()).applyFilter(item, begin, end);
                        }
                        // j is row height times row count: for example, 20 pixels and 15 rows give
                        // 300. isZero is cleared as soon as a queried table has a row.
                        i = leftTable.getRowHeight();
                        if (leftTable.getRowCount() > 0) {
                            isZero = false;
                            j = i * leftTable.getRowCount();
                        }
                        // show this scroller only
                        leftScroll.setVisible(true);
                        rightScroll.setVisible(false);
                        // Columns are sized to the captured scroll width before the scroller takes
                        // those bounds.
                        leftTable.sizeColumns((int)scrollBounds.getWidth());
                        leftScroll.setBounds(scrollBounds);
                        leftTable.revalidate();
                        // When DebugFlags.mode is nonzero, control falls through into MODE_TWO.
                        // Both tables are then filled, and the right scroller ends up the visible
                        // one.
                        if (debugMode == 0)
                            break;
                        // with the debug flag set, the second table is filled too
                    case MODE_TWO:
                        if (selection == 0 && begin.equals("") && end.equals("")) {
                            ((LogQueryTableModel)rightTable.getModel()).reload();
                            if (debugMode != 0)
                                ((LogQueryTableModel)rightTable.getModel()).applyFilter(item, begin, end);
                        }
                        else {
                            ((LogQueryTableModel)rightTable.getModel()).applyFilter(item, begin, end);
                        }
                        i = rightTable.getRowHeight();
                        if (rightTable.getRowCount() > 0) {
                            isZero = false;
                            j = i * rightTable.getRowCount();
                        }
                        rightTable.revalidate();
                        // show this scroller only
                        rightScroll.setVisible(true);
                        leftScroll.setVisible(false);
                        rightScroll.setBounds(scrollBounds);
                        rightTable.sizeColumns((int)scrollBounds.getWidth());
                        rightScroll.revalidate();
                        break;
                    default:
                        break;
                }
            }
            catch(Exception ex)
            {
                // pop up query error box
                JOptionPane.showMessageDialog(this, ex.getMessage(), Messages.getTitle(56), JOptionPane.ERROR_MESSAGE);
            }
            // If the query threw, isZero stays true. The error box is then followed by the
            // no-items box whenever autoResize is false.
            if  (isZero && !autoResize)
                // pop up 'no items found' message box
                JOptionPane.showMessageDialog(this, Messages.getString(425), Messages.getString(426), JOptionPane.ERROR_MESSAGE);
        }

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    // used to initialise class references
    static Class loadClass(String s)
    {
        // A ClassNotFoundException becomes NoClassDefFoundError, an unchecked error, so the call
        // can sit inside the value-model expressions in initComponents.
        try { return Class.forName(s); }
        catch(ClassNotFoundException x) { throw new NoClassDefFoundError(x.getMessage()); }
    }

    static void triggerSearch(FilterDialog filterDialog) {
        // This static wrapper gives other classes in the package a way to start the private
        // runSearch.
        filterDialog.runSearch();
    }

    // each char is xor'ed with a repeating 5 value key
    private static String decodeText(String s) {
        char chars[] = s.toCharArray();
        // A do-while runs its body before the test, so empty input returns here rather than
        // reading chars[0].
        if (chars.length == 0) return "";
        int length = chars.length;
        int i = 0;
        do {
            // The key depends on i % 5: 0 gives 64, 1 gives 74, 2 gives 39, 3 gives 38 and 4 gives
            // 34. For example, index 7 gives 7 % 5 = 2 and an XOR with 39. Because XOR undoes
            // itself, running the method twice returns the input.
            chars[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 34 : 38 : 39 : 74 : 64;
            i++;
        } while (i < length);
        return new String(chars);
    }
}
