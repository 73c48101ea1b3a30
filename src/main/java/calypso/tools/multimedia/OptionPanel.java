/*
 * A Swing panel offering three tri-state check boxes, a run button and a flag box, backed by a
 * Session2 store. The constructor reads the panel's mode (primary, secondary or unset) and a
 * resolved identifier from the store, then builds the layout and wires listeners. When the user
 * starts a run, startExecution turns off auto-commit and writes the current check-box choices
 * through the store according to the mode. On success it starts a TransferTask thread with the
 * loaded settings; finish commits or rolls back, restores auto-commit and reports to the
 * ModeSelectDialog. The static debugFlag changes several branches, mostly by skipping an early
 * return or break when it is non-zero.
 */
package calypso.tools.multimedia;

import calypso.Utilities.TriStateCheckBox;
import calypso.Session2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The panel is also the shared context handed to each action listener and to the TransferTask,
 * which reach its state and package-private helpers through the instance passed to them.
 */
public class OptionPanel extends JPanel 
{
    /**
     * Logger.getLogger returns one shared Logger per name, so every panel instance adds its
     * handler to that same logger.
     */
    private Logger logger = Logger.getLogger(decodeString(""));
    /**
     * Loaded once, when the class is initialised; ResourceBundle.getBundle throws
     * MissingResourceException if the bundle cannot be found, so class initialisation then fails.
     */
    static ResourceBundle bundle = ResourceBundle.getBundle(decodeString(""));
    /**
     * Besides naming the mode, MODE_PRIMARY (0) is also used in this class as index 0 for string
     * and Vector access.
     */
    public static final int MODE_PRIMARY = 0;
    public static final int MODE_SECONDARY = 1;
    
    /**
     * Stays -1 unless loadInitialState finds a matching row; with -1, commitSelections writes
     * nothing and returns true.
     */
    int mode = -1;
    String identifier = "";
    /**
     * Empty until loadResolvedIdentifier or restoreSelections find exactly one row; saveSelections
     * and the per-box queries append it as it stands.
     */
    String resolvedIdentifier = "";
    ModeSelectDialog listener = null;  
    /**
     * Set only through markDone, which other classes in the package reach through markPanelDone;
     * read back with isCancelled.
     */
    boolean cancelled = false;
    /**
     * Filled in primary mode from AppConfig.parseEntries and cut down to at most one two-value
     * entry before startExecution hands it to TransferTask.
     */
    Vector settings = new Vector(0);
    
    Session2 store = null;
        
    JPanel outerPanel = new JPanel();
    JPanel centerPanel = new JPanel();
    JPanel leftPanel = new JPanel();
    TitledBorder leftBorder;
    /**
     * The three boxes start in DEFAULT_STATE but are set to MIXED_STATE by resetCheckBoxes; a box
     * still mixed is left out of what gets written.
     */
    TriStateCheckBox firstCheck = new TriStateCheckBox("", TriStateCheckBox.DEFAULT_STATE);
    TriStateCheckBox secondCheck = new TriStateCheckBox("", TriStateCheckBox.DEFAULT_STATE);
    JPanel rightPanel = new JPanel();
    TitledBorder rightBorder;
    TriStateCheckBox thirdCheck = new TriStateCheckBox("", TriStateCheckBox.DEFAULT_STATE);
    GridBagLayout rightLayout = new GridBagLayout();
    GridBagLayout leftLayout = new GridBagLayout();
    GridBagLayout centerLayout = new GridBagLayout();
    BorderLayout outerLayout = new BorderLayout();
    BorderLayout mainLayout = new BorderLayout();
    JPanel buttonPanel = new JPanel();
    JButton runButton = new JButton();
    JCheckBox flagCheck = new JCheckBox();
    GridBagLayout buttonLayout = new GridBagLayout();
    
    /**
     * Shared by every panel and 0 unless set elsewhere; when non-zero, several methods go on past
     * an early return or break.
     */
    public static int debugFlag;
    
    /**
     * Steps run in a fixed order: loadInitialState must set mode before buildLayout, because the
     * run button's label key has the mode appended. Any exception, including a
     * NullPointerException from trimming a null id, is logged and the panel is left partly built.
     */
    public OptionPanel(ModeSelectDialog modeDialog, String id, Session2 sessionStore) 
    {
        try 
        {
            // Each construction configures a handler and attaches it to the shared logger,
            // adopting that handler's level.
            FileHandler handler = calypso.Utilities.AppUtilities.configureHandler();
            
            this.logger.addHandler(handler);
            this.logger.setLevel(handler.getLevel());
            
            this.logEntry(decodeString(""));
            this.store = sessionStore;
            this.identifier = id.trim();
            this.listener = modeDialog;
            
            // This also hides flagCheck or disables runButton; doing it before layout means those
            // settings are already in place when the controls are added.
            this.loadInitialState();
            this.loadResolvedIdentifier();
            
            this.buildLayout();
            // Runs after layout so that all three boxes begin as mixed, which makes hasSelections
            // false until the user changes one.
            this.resetCheckBoxes();
            // Listeners are added last so no action fires while the boxes are being reset above.
            this.addListeners();
        }
        catch (Exception ex) 
        {
            // Only entry is guaranteed to be logged here; the exit log in this handler covers the
            // failing case.
            this.logThrown(decodeString(""), ex);
            this.logExit(decodeString(""));
        }
    }
    
    /**
     * Lays the panel out as three equally weighted columns inside a nested BorderLayout: the left
     * titled box with two check boxes, the right titled box with one, and a button column holding
     * runButton above flagCheck. Labels come from localize, which falls back to a default when a
     * key is missing.
     */
    private void buildLayout() throws Exception 
    {
        this.logEntry(decodeString(""));
        // Etched borders use white as the highlight and an RGB 148,145,140 grey as the shadow.
        this.leftBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), this.localize(decodeString(""), decodeString("")));
        this.rightBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), this.localize(decodeString(""), decodeString("")));
        this.setLayout(this.mainLayout);
        this.outerPanel.setLayout(this.outerLayout);
        this.centerPanel.setLayout(this.centerLayout);
        this.leftPanel.setLayout(this.leftLayout);
        this.leftPanel.setBorder(this.leftBorder);
        this.firstCheck.setActionCommand(decodeString(""));
        this.firstCheck.setText(this.localize(decodeString(""), decodeString("")));
        this.secondCheck.setActionCommand(decodeString(""));
        this.secondCheck.setText(this.localize(decodeString(""), decodeString("")));
        this.rightPanel.setBorder(this.rightBorder);
        this.rightPanel.setLayout(this.rightLayout);
        this.thirdCheck.setText(this.localize(decodeString(""), decodeString("")));
        this.buttonPanel.setLayout(this.buttonLayout);
        // The key is built from a prefix plus the numeric mode, so a mode of 1 and a mode of -1
        // look up different keys.
        this.runButton.setText(this.localize(decodeString("") + this.mode, decodeString("")));
        this.flagCheck.setText(this.localize(decodeString(""), decodeString("")));
        this.add(this.outerPanel, BorderLayout.CENTER);
        this.outerPanel.add(this.centerPanel, BorderLayout.CENTER);
        // Each of the three columns gets weight 1.0 in both directions, so extra space is split
        // evenly among the left box, the right box and the button panel.
        this.centerPanel.add(this.leftPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 6, 15, 0), 0, 0));
        this.leftPanel.add(this.firstCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 7, 0, 7), 19, 0));
        this.leftPanel.add(this.secondCheck, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 11, 7), 9, 0));
        this.centerPanel.add(this.rightPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 15, 0), 0, 0));
        this.rightPanel.add(this.thirdCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 45, 6), 32, 0));
        // Anchored NORTH, so the button column stays at the top when the row grows taller; the
        // padding values add extra internal width and height to this panel.
        this.centerPanel.add(this.buttonPanel, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 10, 15, 19), 5, 23));
        this.buttonPanel.add(this.runButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 25), 0, 2));
        this.buttonPanel.add(this.flagCheck, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(12, 10, 10, 5), 0, 0));
        this.logExit(decodeString(""));
    }
    
    /**
     * Each listener receives this panel so that it can act on its state; only the three check
     * boxes and runButton get listeners, not flagCheck.
     */
    private void addListeners() 
    {
        this.logEntry(decodeString(""));
        this.firstCheck.addActionListener(new SearchActionListener(this));
        this.secondCheck.addActionListener(new ConnectActionListener(this));
        this.thirdCheck.addActionListener(new CancelActionListener(this));
        this.runButton.addActionListener(new StartTransferListener(this));
        this.logExit(decodeString(""));
    }
    
    /**
     * Chooses the mode from the store: a single row from the first query, for identifiers shorter
     * than 12 characters, gives MODE_PRIMARY and loads settings. Otherwise a single row from the
     * second query gives MODE_SECONDARY. Failing both, a negative numeric identifier disables
     * runButton. A non-numeric identifier makes parseInt throw, which is logged and leaves mode at
     * -1.
     */
    private void loadInitialState() 
    {
        try 
        {
            Vector v = new Vector(1);
            v.add(decodeString(""));
            // An identifier of 12 or more characters, such as "123456789012", skips the primary
            // lookup and goes straight to the secondary query.
            if ((this.identifier.length() < 12)) 
            {
                v = this.store.queryRows(new StringBuffer().append(decodeString("")).append(this.identifier).toString(), v);
                // Exactly one row is required; zero or several rows fall through to the secondary
                // check.
                if (v.size() == 1) 
                {
                    this.mode = MODE_PRIMARY;
                    
                    // Primary mode keeps at most one settings entry, built from the second parsed
                    // entry (index 1).
                    this.settings = (new calypso.Configuration.AppConfig()).parseEntries();
                    
                    if (this.settings.size() > 1) 
                    {
                        Vector v4 = new Vector(2);
                        // The reduced entry swaps the order of the source entry's first two
                        // values: its field 1 comes first, then field 0.
                        v4.add(((Vector)this.settings.elementAt(1)).get(1));
                        v4.add(((Vector)this.settings.elementAt(1)).get(0));
                        this.settings.clear();
                        this.settings.add(v4);
                        
                        if (OptionPanel.debugFlag == 0) 
                            return;
                    }
                    
                    // Reached when parsing yields zero or one entry, so settings ends up empty and
                    // TransferTask later receives an empty Vector.
                    this.settings.clear();
                    return;
                }
            }
            
            // The same column Vector is reused for the second query, so it is cleared before its
            // one column name is added.
            v.clear();
            v.add(decodeString(""));
            if (this.store.queryRows(new StringBuffer().append(decodeString("")).append(this.identifier).toString(), v).size() == 1) 
            {
                this.mode = MODE_SECONDARY;
                // flagCheck only affects saveSelections, which secondary mode never calls, so it
                // is hidden.
                this.flagCheck.setVisible(false);
                return;
            }
            
            // Reached when neither query matched; parseInt throws on text such as "abc", and that
            // exception goes to the catch below.
            if ((Integer.parseInt(this.identifier) < 0)) 
                this.runButton.setEnabled(false);
        }
        catch (Exception ex) 
        {
            // Failures are logged at INFO with the identifier and exception message and are not
            // rethrown, so construction goes on.
            this.logMessage(new StringBuffer().append(decodeString("")).append(this.identifier).append(decodeString("")).append(ex.getMessage()).toString(), false);
        }
    }
    
    /**
     * Mixed is the "no change" state: saveSelections and verifySelections skip any box left mixed.
     */
    private void resetCheckBoxes() 
    {
        this.firstCheck.setState(TriStateCheckBox.MIXED_STATE);
        this.secondCheck.setState(TriStateCheckBox.MIXED_STATE);
        this.thirdCheck.setState(TriStateCheckBox.MIXED_STATE);
    }
    
    /**
     * Sets each box from stored values. It reads a three-column row for the identifier and an
     * expected count, then for each column compares a per-column count, looked up under the
     * resolved identifier, with the expected count. A match leaves the box as it is or selects it;
     * a mismatch or a missing count makes it selected and mixed. Any store error is logged and
     * ends the method, leaving boxes set so far as they are.
     */
    private void restoreSelections() 
    {
        boolean flag = (OptionPanel.debugFlag != 0);
        this.logEntry(decodeString(""));
        
        try 
        {
            // Becomes true only when the store's resolved identifier equals this panel's
            // identifier; it then adds an extra clause to the count query and makes a missing
            // first count disable the panel.
            boolean useResolved = false;
            Vector v = new Vector(3);
            
            v.add(decodeString(""));
            v.add(decodeString(""));
            v.add(decodeString(""));
            
            Vector v6 = this.store.queryRows(new StringBuffer().append(decodeString("")).append(this.identifier).toString(), v);
            
            if (v6.size() == 1) 
            {
                Vector row = (Vector)v6.get(0);
                
                // The three-column row drives the three sections below: column 0 for firstCheck, 1
                // for secondCheck, 2 for thirdCheck.
                if (row.size() == 3) 
                {
                    Vector v3 = new Vector(1);
                    v3.add(decodeString(""));
                    // This overwrites resolvedIdentifier whenever exactly one row comes back, even
                    // if loadResolvedIdentifier already set it.
                    Vector v4 = this.store.queryRows(decodeString(""), v3);
                    
                    if (v4.size() == 1) 
                    {
                        this.resolvedIdentifier = ((Vector)v4.get(0)).get(0).toString();
                        
                        if (this.resolvedIdentifier.equals(this.identifier)) 
                            useResolved = true;
                    }
                    
                    v4.clear();
                    v4.add(decodeString(""));
                    
                    // The resolved identifier is appended only when useResolved is true; otherwise
                    // the query uses the identifier alone.
                    Vector v5 = this.store.queryRows(new StringBuffer().append(decodeString("")).append(this.identifier).append((useResolved == false) ? ("") : (new StringBuffer().append(decodeString("")).append(this.resolvedIdentifier).toString())).toString(), v4);
                    
                    if (v5.size() == 1) 
                    {
                        // The count is compared as text below: for example, expectedValue 4 is
                        // matched against a stored cell whose string form is "4".
                        int expectedValue = Integer.parseInt(((Vector)v5.get(0)).get(0).toString());
                        v5.clear();
                        v5.add(decodeString(""));
                        // Row value 0 is appended to the query, so each box's count is looked up
                        // per column value under the resolved identifier.
                        Vector v7 = this.store.queryRows(new StringBuffer().append(decodeString("")).append(this.resolvedIdentifier).append(decodeString("")).append(row.get(0)).toString(), v5);
                        
                        // first check section
                        firstSection:
                        {
                            // The first box alone also requires a positive expected count; with
                            // expectedValue 0 or less, control goes straight to the useResolved
                            // test.
                            if ((v7.size() != 0) && (expectedValue > 0)) 
                            {
                                if ((((Vector)v7.get(0)).get(0).toString().equals(new StringBuffer().append("").append(expectedValue).toString()) && row.get(0).equals(""))) 
                                {
                                    this.firstCheck.setSelected(true);
                                    
                                    if (!flag) 
                                        break firstSection;
                                }
                                
                                // A matching count whose column fails the literal check leaves
                                // firstCheck unchanged.
                                if (((Vector)v7.get(0)).get(0).toString().equals(new StringBuffer().append("").append(expectedValue).toString())) 
                                    break firstSection;
                                
                                // A count that differs from expectedValue, for example "3" against
                                // 4, marks the box selected and mixed.
                                this.firstCheck.setSelected(true);
                                this.firstCheck.setState(TriStateCheckBox.MIXED_STATE);
                                if (!flag) 
                                    break firstSection;
                            }
                            
                            // With no count or a non-positive expected count, a panel whose
                            // identifier is the resolved one is disabled and the second and third
                            // boxes are never evaluated.
                            if (useResolved) 
                            {
                                this.disableControls();
                                
                                return;
                            }
                            
                            this.firstCheck.setSelected(true);
                            this.firstCheck.setState(TriStateCheckBox.MIXED_STATE);
                        }
                        
                        v7.clear();
                        v7.add(decodeString(""));
                        // The second section differs from the first: it ignores the sign of
                        // expectedValue and never disables the panel.
                        Vector v8 = this.store.queryRows(new StringBuffer().append(decodeString("")).append(this.resolvedIdentifier).append(decodeString("")).append(row.get(1)).toString(), v7);
                        
                        secondSection:
                        {
                            // Possible outcomes: a match with the literal check selects the box, a
                            // match without it leaves the box unchanged, and a mismatch or a
                            // missing count makes it selected and mixed.
                            if (v8.size() != 0) 
                            {
                                if ((((Vector)v8.get(0)).get(0).toString().equals(new StringBuffer().append("").append(expectedValue).toString()) && row.get(1).equals(""))) 
                                {
                                    this.secondCheck.setSelected(true);
                                    
                                    if (!flag) 
                                        break secondSection;
                                }
                                
                                if (!((Vector)v8.get(0)).get(0).toString().equals(new StringBuffer().append("").append(expectedValue).toString())) 
                                {
                                    this.secondCheck.setSelected(true);
                                    this.secondCheck.setState(TriStateCheckBox.MIXED_STATE);
                                    
                                    if (flag) 
                                    {
                                        this.secondCheck.setSelected(true);
                                        this.secondCheck.setState(TriStateCheckBox.MIXED_STATE);
                                    }
                                }
                            }
                            else 
                            {
                                // No stored count for this column leaves the box selected and
                                // mixed.
                                this.secondCheck.setSelected(true);
                                this.secondCheck.setState(TriStateCheckBox.MIXED_STATE);
                            }
                        }
                        
                        v8.clear();
                        v8.add(decodeString(""));
                        // The third section follows the same rules as the second, using row column
                        // 2.
                        Vector v9 = this.store.queryRows(new StringBuffer().append(decodeString("")).append(this.resolvedIdentifier).append(decodeString("")).append(row.get(2)).toString(), v8);
                        
                        thirdSection:
                        {
                            if (v9.size() != 0) 
                            {
                                if ((((Vector)v9.get(0)).get(0).toString().equals(new StringBuffer().append("").append(expectedValue).toString()) && row.get(2).equals(""))) 
                                {
                                    this.thirdCheck.setSelected(true);
                                    
                                    if (!flag) 
                                        break thirdSection;
                                }
                                
                                if (!((Vector)v9.get(0)).get(0).toString().equals(new StringBuffer().append("").append(expectedValue).toString())) 
                                {
                                    this.thirdCheck.setSelected(true);
                                    this.thirdCheck.setState(TriStateCheckBox.MIXED_STATE);
                                    
                                    if (flag) 
                                    {
                                        this.thirdCheck.setSelected(true);
                                        this.thirdCheck.setState(TriStateCheckBox.MIXED_STATE);
                                    }
                                }
                            }
                            else 
                            {
                                this.thirdCheck.setSelected(true);
                                this.thirdCheck.setState(TriStateCheckBox.MIXED_STATE);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) 
        {
            this.logMessage(new StringBuffer().append(decodeString("")).append(this.identifier).append(decodeString("")).append(ex.getMessage()).toString(), false);
        }
        
        this.logExit(decodeString(""));
    }
    
    /**
     * Sets the three boxes from a four-column query. The reference row is the first row whose
     * fourth column has bit 6 set. A box becomes selected and mixed if any later flagged row
     * differs from the reference in that box's column. Otherwise it is selected only when the
     * reference value passes the literal check. With no rows, or no flagged row, every control is
     * disabled.
     */
    private void applyStoredSelections() 
    {
        boolean flag = OptionPanel.debugFlag != 0;
        this.logEntry(decodeString(""));
        
        selection:
        {
           try 
           {
                Vector v0 = null;
                Vector v2 = new Vector(4);
                int first = 0;
        
                v2.add(decodeString(""));
                v2.add(decodeString(""));
                v2.add(decodeString(""));
                v2.add(decodeString(""));
                           
                // The fourth requested column holds the number whose bit 6 is tested.
                Vector v3 = this.store.queryRows(decodeString(""), v2);
                                            
                if (v3.size() != 0) 
                {
                    // the first row with bit 6 set is the reference row
                    for (first = 0; first < v3.size(); ++first) 
                    {
                        Vector v1 = (Vector)v3.get(first);
                        
                        // The value is parsed as an int and cast to byte, which keeps only its low
                        // eight bits; for example 200 becomes -56 with the same bit pattern.
                        // Non-numeric text throws and is caught below.
                        if (calypso.Utilities.AppUtilities.getBit((byte)Integer.parseInt(v1.get(3).toString()), 6) == 1) 
                        {
                            v0 = v1;
                            
                            break;
                        }
                    }
                                        
                    // If the loop ends without a match, v0 stays null and first equals the row
                    // count, so this block is skipped.
                    if ((v0 != null && (first < v3.size()))) 
                    {
                        boolean flag1 = false;
                        
                        // The scan starts at the reference row itself, which always matches its
                        // own value, so only later flagged rows can cause a difference.
                        for (int i = first; i < v3.size(); ++i) 
                        {
                            Vector v4 = (Vector)v3.get(i);
                            
                            if ((calypso.Utilities.AppUtilities.getBit((byte)Integer.parseInt(v4.get(3).toString()), 6) == 1) && !(v4.get(0).equals(v0.get(0)))) 
                            {
                                this.firstCheck.setSelected(true);
                                this.firstCheck.setState(TriStateCheckBox.MIXED_STATE);
                                flag1 = true;
                                
                                if (!flag) 
                                    break;
                            }
                        }
                        
                        // No flagged row differed, so the box follows the reference row's value
                        // alone.
                        if (!flag1) 
                            this.firstCheck.setSelected(v0.get(0).equals(""));
                        
                        flag1 = false;
                        
                        for (int i = first; i < v3.size(); ++i) 
                        {
                            Vector v5 = (Vector)v3.get(i);
                            
                            if ((calypso.Utilities.AppUtilities.getBit((byte)Integer.parseInt(v5.get(3).toString()), 6) == 1) && !(v5.get(1).equals(v0.get(1)))) 
                            {
                                this.secondCheck.setSelected(true);
                                this.secondCheck.setState(TriStateCheckBox.MIXED_STATE);
                                flag1 = true;
                                
                                if (!flag) 
                                    break;
                            }
                        }
                                                
                        if (!flag1) 
                            this.secondCheck.setSelected(v0.get(1).equals(""));
                        
                        flag1 = false;
                        
                        for (int i = first; i < v3.size(); ++i) 
                        {
                            Vector v6 = (Vector)v3.get(i);
                            
                            if ((calypso.Utilities.AppUtilities.getBit((byte)Integer.parseInt(v6.get(3).toString()), 6) == 1) && !(v6.get(2).equals(v0.get(2)))) 
                            {
                                this.thirdCheck.setSelected(true);
                                this.thirdCheck.setState(TriStateCheckBox.MIXED_STATE);
                                flag1 = true;
                                
                                if (!flag) 
                                    break;
                            }
                        }
                        
                        if (!flag1) 
                            this.thirdCheck.setSelected(v0.get(2).equals(""));
                        
                        // With debugFlag zero this always leaves the block after the third box, so
                        // the code below runs only when no flagged row exists or debugFlag is
                        // non-zero.
                        if (flag1 || !flag) 
                            break selection;
                    }
                    
                    // v0 is non-null here only when debugFlag is non-zero; with no flagged row at
                    // all, every control is disabled.
                    if (v0 != null) 
                    {
                        this.firstCheck.setSelected(v0.get(0).equals(""));
                        this.secondCheck.setSelected(v0.get(1).equals(""));
                        this.thirdCheck.setSelected(v0.get(2).equals(""));
                        if (flag) 
                            this.disableControls();
                    }
                    else 
                        this.disableControls();
                }
                else 
                    this.disableControls();
           }
           catch (Exception ex) 
           {
                this.logMessage(new StringBuffer().append(decodeString("")).append(this.identifier).append(decodeString("")).append(ex.getMessage()).toString(), false);
           }
        }
        
        this.logExit(decodeString(""));
    }
    
    /**
     * Primary-mode write. It joins a fragment for each non-mixed box, adds a prefix and, unless
     * flagCheck is selected, the resolved identifier. It then passes a statement to
     * store.deleteRow for each row the preceding query returned, and finally passes the joined
     * statement. It returns false if any call fails or throws; with every box mixed nothing is
     * sent and it returns true.
     */
    private boolean saveSelections() 
    {
        boolean flag = OptionPanel.debugFlag != 0;
        this.logEntry(decodeString(""));
        
        StringBuffer sb;
        boolean result = true;
        
        try 
        {
            sb = new StringBuffer("");
            
            // Each box that is not mixed contributes a fragment, with the text chosen by whether
            // the box is selected.
            if ((this.firstCheck.getState() != TriStateCheckBox.MIXED_STATE)) 
                sb.append(new StringBuffer().append(decodeString("")).append(this.firstCheck.isSelected() ? "" : "").toString());
            if ((this.secondCheck.getState() != TriStateCheckBox.MIXED_STATE)) 
                sb.append(new StringBuffer().append(decodeString("")).append(this.secondCheck.isSelected() ? "" : "").toString());
            if ((this.thirdCheck.getState() != TriStateCheckBox.MIXED_STATE)) 
                sb.append(new StringBuffer().append(decodeString("")).append(this.thirdCheck.isSelected() ? "" : "").toString());
            
            if (sb.length() > 0) 
            {
                // A leading comma is dropped so the joined list does not begin with a separator.
                if ((sb.charAt(MODE_PRIMARY) == ',')) 
                    sb.deleteCharAt(MODE_PRIMARY);
                
                Vector v2 = new Vector(1);
                v2.add(decodeString(""));
                // This query runs before any write, so the rows it returns reflect the state
                // before this method changes anything.
                Vector v4 = this.store.queryRows(decodeString(""), v2);
                sb.insert(MODE_PRIMARY, decodeString(""));
                
                // A selected flagCheck leaves the resolved-identifier clause off the statement.
                if (!this.flagCheck.isSelected()) 
                    sb.append(new StringBuffer().append(decodeString("")).append(this.resolvedIdentifier).toString());
                
                // result is always still true here, so the dialog is told markDone whenever
                // flagCheck is selected and a listener exists, before any write is attempted.
                if (result == true && this.flagCheck.isSelected() && this.listener != null) 
                    this.listener.markDone();
    
                if (v4.size() > 0) 
                {
                    // Each returned row yields a statement built from its first column; a failure
                    // sets result false and, with debugFlag zero, stops the loop.
                    for (int i = 0; i < v4.size(); ++i) 
                    {
                        if (!(this.store.deleteRow(new StringBuffer().append(decodeString("")).append(((Vector)v4.get(i)).get(MODE_PRIMARY)).append("").toString()))) 
                        {
                            result = false;
                            
                            if (!flag) 
                                break;
                        }
                    }
                }
                       
                // deleteRow is called before && is evaluated, so the main statement still runs
                // after earlier failures, and it succeeds only if everything before it did.
                result = this.store.deleteRow(sb.toString()) && result;
            }
        }
        catch (Exception ex) 
        {
            this.logMessage(new StringBuffer().append(decodeString("")).append(this.identifier).append(decodeString("")).append(ex.getMessage()).toString(), false);
            result = false;
        }
        
        this.logExit(decodeString(""));
        
        return result;
    }
    
    /**
     * Secondary-mode write: the same non-mixed fragments, with a prefix and suffix, are sent in a
     * single deleteRow call. flagCheck and the resolved identifier play no part. With every box
     * mixed, nothing is sent and the method returns true.
     */
    private boolean verifySelections() 
    {
        this.logEntry(decodeString(""));
        
        StringBuffer sb;
        boolean result = true;
        
        try
        { 
            sb = new StringBuffer("");
            
            if ((this.firstCheck.getState() != TriStateCheckBox.MIXED_STATE)) 
                sb.append(new StringBuffer().append(decodeString("")).append(this.firstCheck.isSelected() ? "" : "").toString());
            if ((this.secondCheck.getState() != TriStateCheckBox.MIXED_STATE)) 
                sb.append(new StringBuffer().append(decodeString("")).append(this.secondCheck.isSelected() ? "" : "").toString());
            if ((this.thirdCheck.getState() != TriStateCheckBox.MIXED_STATE)) 
                sb.append(new StringBuffer().append(decodeString("")).append(this.thirdCheck.isSelected() ? "" : "").toString());
                                
            if (sb.length() > 0) 
            {
                if ((sb.charAt(MODE_PRIMARY) == ',')) 
                    sb.deleteCharAt(MODE_PRIMARY);
                
                // The prefix is inserted and the suffix appended only after the leading comma has
                // been removed.
                sb.insert(MODE_PRIMARY, decodeString(""));
                sb.append(decodeString(""));
                
                // The result is exactly what the store reports for this one call; an exception is
                // logged and turned into false.
                result = this.store.deleteRow(sb.toString());
            }
        }
        catch (Exception ex) 
        {
            this.logMessage(new StringBuffer().append(decodeString("")).append(this.identifier).append(decodeString("")).append(ex.getMessage()).toString(), false);
            result = false;
        }
        
        this.logExit(decodeString(""));
        return result;
    }
    
    /**
     * The only place cancelled is set; it can never be cleared back to false.
     */
    private void markDone() 
    {
        this.cancelled = true;
    }
    
    /**
     * True when at least one box has left the mixed state; for example, only thirdCheck changed
     * still returns true.
     */
    private boolean hasSelections() 
    {
        return !((this.firstCheck.getState() == TriStateCheckBox.MIXED_STATE && this.secondCheck.getState() == TriStateCheckBox.MIXED_STATE && this.thirdCheck.getState() == TriStateCheckBox.MIXED_STATE));
    }
    
    /**
     * Turns off every input, including flagCheck and runButton, while leaving each box's value as
     * it is.
     */
    public void disableControls() 
    {
        this.firstCheck.setEnabled(false);
        this.secondCheck.setEnabled(false);
        this.thirdCheck.setEnabled(false);
        this.flagCheck.setEnabled(false);
        this.runButton.setEnabled(false);
    }
    
    /**
     * Leaves resolvedIdentifier empty unless the query returns exactly one row; its first cell is
     * then taken through toString.
     */
    private void loadResolvedIdentifier() 
    {
        try 
        {
            Vector columns = new Vector(1);
            columns.add(decodeString(""));
            
            Vector rows = this.store.queryRows(decodeString(""), columns);
            
            if (rows.size() == 1) 
            {
                Vector row = (Vector)rows.get(MODE_PRIMARY);
                
                this.resolvedIdentifier = row.get(MODE_PRIMARY).toString();
            }
        }
        catch (Exception ex) 
        {
            this.logMessage(new StringBuffer().append(decodeString("")).append(ex.getMessage()).toString(), false);
        }
    }
    
    /**
     * Every call in this class passes false, so messages go to INFO. With finest true, a message
     * is logged at FINEST, and also at INFO when debugFlag is non-zero.
     */
    public void logMessage(String message, boolean finest) 
    {
        if (finest) 
        {
            this.logger.finest(message);
            
            if (OptionPanel.debugFlag == 0) 
                return;
        }
        
        this.logger.info(message);
    }
    
    void logEntryWithArg(String method, Object arg) 
    {
        this.logger.entering(this.getClass().getName(), new StringBuffer().append("").append(method).append(decodeString("")).toString(), arg);
    }
    
    /**
     * Entry, exit and throwing logs use the runtime class name and the method name with a fixed
     * suffix, so a subclass would log under its own name.
     */
    void logEntry(String method) 
    {
        this.logger.entering(this.getClass().getName(), new StringBuffer().append("").append(method).append(decodeString("")).toString());
    }
    
    void logExitWithResult(String method, Object result) 
    {
        this.logger.exiting(this.getClass().getName(), new StringBuffer().append("").append(method).append(decodeString("")).toString(), result);
    }
    
    void logExit(String method) 
    {
        this.logger.exiting(this.getClass().getName(), new StringBuffer().append("").append(method).append(decodeString("")).toString());
    }
    
    void logThrown(String method, Throwable t) 
    {
        this.logger.throwing(this.getClass().getName(), new StringBuffer().append("").append(method).append(decodeString("")).toString(), t);
    }
    
    /**
     * Looks up key in the shared bundle; a missing key makes getString throw
     * MissingResourceException, which is logged while defaultValue is returned in its place.
     */
    private String localize(String key, String defaultValue) 
    {
        this.logEntryWithArg(decodeString(""), new Object[] {  });
        
        String s = null;
        
        try 
        {
            s = bundle.getString(key);
        }
        catch (Exception ex) 
        {
            this.logMessage(new StringBuffer().append(decodeString("")).append(ex.getMessage()).toString(), false);
            this.logExitWithResult(decodeString(""), defaultValue);
            
            return defaultValue;
        }
        
        this.logExitWithResult(decodeString(""), s);
        
        return s;
    }
    
    /**
     * Reflects only whether markDone has run; nothing else in this class reads or resets it.
     */
    public boolean isCancelled() 
    {
        return this.cancelled;
    }
    
    /**
     * Dispatches on mode: MODE_PRIMARY uses saveSelections, MODE_SECONDARY uses verifySelections,
     * and any other mode, including -1, writes nothing and reports success.
     */
    public boolean commitSelections() 
    {
        if (this.mode == MODE_PRIMARY) 
            return this.saveSelections();
        else 
        {
            if (this.mode == MODE_SECONDARY) 
                return this.verifySelections();
            else 
                return true;
        }
    }
    
    /**
     * Runs the store work inside one manual transaction. If auto-commit cannot be turned off or
     * the write fails, finish rolls back at once. On success a TransferTask thread is started and,
     * with debugFlag zero, this method returns without ending the transaction itself.
     */
    public void startExecution() 
    {
        boolean result = true;
        TransferTask task;
        
        try 
        {
            // Auto-commit is turned off first so that the writes in commitSelections can be
            // committed or rolled back together.
            this.store.setAutoCommit(false);
        }
        catch (Exception ex) 
        {
            this.logMessage(new StringBuffer().append(decodeString("")).append((this.mode == MODE_PRIMARY) ? (decodeString("")) : (decodeString(""))).append(decodeString("")).toString(), false);
            result = false;
        }
        
        if (result) 
            result = this.commitSelections();
        
        if (result) 
        {
           // The task receives this panel and its mode, and settings is set before the thread
           // starts, so the task sees the reduced entry from loadInitialState.
           task = new TransferTask(this, mode);
           task.setEntries(this.settings);
           
           Thread thread = new Thread(task);
           thread.start();
           
           // With debugFlag zero the success path ends here; a non-zero flag falls through and
           // calls finish at once as well.
           if (OptionPanel.debugFlag == 0) 
            return;
        }
        
        // On the failure path finish receives false, which leads to a rollback, and the operation
        // code 3 is passed through to the listener.
        this.finish(result, 3);
    }
    
    /**
     * Ends a transaction that startExecution began: true commits and false rolls back. Auto-commit
     * is then turned back on, and the dialog is told the result and operation code. Store errors
     * in either step are logged and do not stop the listener from being notified.
     */
    public void finish(boolean result, int operation) 
    {
        try 
        {
            if (result) 
            {
                this.store.commit();
                
                if (!(OptionPanel.debugFlag == 0)) 
                    this.store.rollback();
            }
            else 
                this.store.rollback();
        }
        catch (Exception ex) 
        {
            this.logMessage(new StringBuffer().append(decodeString("")).append(result ? (decodeString("")) : (decodeString(""))).append(decodeString("")).append((this.mode == MODE_PRIMARY) ? (decodeString("")) : (decodeString(""))).append(decodeString("")).toString(), false);
        }
        
        try 
        {
            // Done in a separate try so that auto-commit is turned back on even when commit or
            // rollback threw.
            this.store.setAutoCommit(true);
        }
        catch (Exception ex) 
        {
            this.logMessage(new StringBuffer().append(decodeString("")).append(this.mode == MODE_PRIMARY ? decodeString("") : decodeString("")).append(decodeString("")).toString(), false);
        }
        
        // The dialog is notified last, after the store state has been restored.
        if (this.listener != null) 
            this.listener.finishOperation(result, operation);
    }
    
    /**
     * The busy argument enables runButton directly, and the cursor gets its inverse:
     * setBusy(false) disables the button and shows the wait cursor, while setBusy(true) enables it
     * and restores the default cursor.
     */
    public void setBusy(boolean busy) 
    {
        this.runButton.setEnabled(busy);
        this.setWaitCursor(!busy);
    }
    
    /**
     * Cursor type 3 is Cursor.WAIT_CURSOR and type 0 is Cursor.DEFAULT_CURSOR; both the button and
     * the panel are set so the cursor is the same over either.
     */
    public void setWaitCursor(boolean wait) 
    {
        if (wait) 
        {
            // With debugFlag non-zero, execution continues past this block and the default cursor
            // replaces the wait cursor straight away.
            this.runButton.setCursor(Cursor.getPredefinedCursor(3));
            this.setCursor(Cursor.getPredefinedCursor(3));
            
            if (OptionPanel.debugFlag == 0) 
                return;
        }
        
        this.runButton.setCursor(Cursor.getPredefinedCursor(MODE_PRIMARY));
        this.setCursor(Cursor.getPredefinedCursor(MODE_PRIMARY));
    }
    
    /**
     * Package-private static entry point that lets other classes in this package call the private
     * markDone on a given panel.
     */
    static void markPanelDone(OptionPanel panel) 
    {
        panel.markDone();
    }
    
    /**
     * Package-private static entry point to the private hasSelections, for code in this package
     * that holds a panel reference.
     */
    static boolean hasSelectionsOf(OptionPanel panel) 
    {
        return panel.hasSelections();
    }

    // XOR-decodes an obfuscated string literal with a five-value key cycle
    private static String decodeString(String EncodedString)
    {
        int key;
        char c;    
        
        char[] chars = EncodedString.toCharArray();
        // Empty input returns at once, so the do-while below, whose body always runs once, never
        // reads index 0 of an empty array.
        if (chars.length == 0) return "";
        int length = chars.length;
        int i = 0;    
        
        // the first character is decoded before the length is checked
        do 
        {
            c = chars[i];
                            
            // The key depends only on the position modulo 5, so the five keys repeat; for example,
            // index 7 uses the case-2 key.
            switch (i%5) 
            {
                case 0:key = 27;break;
                case 1:key = 99;break;
                case 2:key = 15;break;
                case 3:key = 53;break;
                default:key = 98;break;
            }
            
            // XOR with the same key is its own inverse, so passing the output through this method
            // again gives back the original characters.
            c ^=key;    
            chars[i]=c;
            i++;
        }
        while (i < length);
        
        return new String(chars);
    }
}
