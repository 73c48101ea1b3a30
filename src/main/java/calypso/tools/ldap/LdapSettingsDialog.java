/*
 * Shows a modal Swing dialog that edits one stored row of directory-connection settings on three
 * tabs: authentication, server and search. The constructor builds the widgets, selects default
 * radio buttons and attaches listeners. loadSettings then queries the row through the Session2
 * connection into the shared results vector, and populateFields copies its seventeen values into
 * the fields. On Apply, validateAndSave checks each field, gathers changed values into one text
 * for the connection, and startSaveTask re-reads the row and hands it to an LdapSearchTask thread
 * while a progress dialog runs. finishSave then closes the progress dialog and hides or keeps this
 * dialog, and a static strictMode flag shared by all instances selects alternate branches in
 * several methods.
 */
package calypso.tools.ldap;

import calypso.Utilities.AppUtilities;
import calypso.Utilities.TextDocument;
import calypso.Utilities.LimitedDocument;
import calypso.Utilities.LengthLimitedDocument;
import calypso.AppState;
import calypso.Session2;
import calypso.Messages;
import calypso.MainFrame;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.io.File;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class LdapSettingsDialog
    extends JDialog
{
    /**
     * Loaded once when the class initializes and shared by every instance; getMessage reads every
     * label, title and default text from it. ResourceBundle.getBundle throws
     * MissingResourceException when no bundle matches, which makes class initialization fail.
     */
    static ResourceBundle messages =
        ResourceBundle.getBundle(decodeString(""));
    /**
     * Per-instance logger; the constructor gives it the handler from AppUtilities.configureHandler
     * and copies that handler's level, so the entering and exiting traces are written only when
     * that level admits them.
     */
    private Logger logger =
        Logger.getLogger(this.getClass().getName());
    /**
     * State shared by loadSettings, populateFields and validateAndSave. It starts empty and is
     * replaced by the query result, or by the single row when exactly one came back. It counts as
     * a settings row only with 17 entries: 0 auth code, 1 host, 2 and 3 the two port values, 4
     * port option code, 5 to 8 the same for the replica, 9 to 11 base, user and bind DN, 12 search
     * host name, 13 password in encryptToBase64 form, 14 filter, 15 attributes, 16 scope code.
     */
    Vector results =
        new Vector(14);
    /**
     * Set by casting the frame passed to the constructor; getConfigVector reads through it and
     * falls back to an empty vector while it is null.
     */
    MainFrame parent;
    /**
     * Connection behind every read and write in loadSettings, validateAndSave and startSaveTask;
     * each of those wraps its calls in a catch, so a null connection ends in a logged message
     * rather than an exception leaving the method.
     */
    Session2 ldapConnection;

    /**
     * Mode codes understood by applyTabMode; the numbers 1, 2 and 3 are also what addListeners
     * passes to the document listeners of the host, base DN and user DN fields.
     */
    public static final int MODE_NEW = 1;

    public static final int MODE_EDIT = 2;

    public static final int MODE_VIEW = 3;
    /**
     * Holds a value only while a save runs: showProgress creates it and finishSave stops it and
     * sets it back to null.
     */
    calypso.Utilities.progress.ProgressDialog progressDialog;

    JPanel    mainPanel  = new JPanel();
    JPanel    buttonPanel  = new JPanel();
    FlowLayout buttonLayout  = new FlowLayout();
    JTabbedPane tabbedPane = new JTabbedPane();
    JButton applyButton = new JButton();
    JButton cancelButton = new JButton();

    JPanel authTabPanel  = new JPanel();
    JPanel authRadioPanel  = new JPanel();
    JPanel serverTabPanel  = new JPanel();
    JRadioButton noAuthRadio  = new JRadioButton();
    JRadioButton simpleAuthRadio  = new JRadioButton();
    JRadioButton strongAuthRadio  = new JRadioButton();
    JRadioButton sslAuthRadio  = new JRadioButton();
    GridLayout radioLayout  = new GridLayout();
    Border radioBorder;
    ButtonGroup authGroup  = new ButtonGroup();

    JPanel serverPanel  = new JPanel();
    TitledBorder serverBorder;
    JLabel hostLabel  = new JLabel();
    JTextField hostField  = new JTextField(new LimitedDocument(80), "", 80);
    JPanel portPanel  = new JPanel();
    TitledBorder portBorder;
    JLabel portLabel  = new JLabel();
    JTextField portField  = new JTextField(new LengthLimitedDocument(5),
                                          "", 10);
    JRadioButton plainPortRadio  = new JRadioButton();
    JRadioButton sslPortRadio  = new JRadioButton();

    JPanel replicaPanel  = new JPanel();
    TitledBorder replicaBorder;
    JLabel replicaHostLabel  = new JLabel();
    JTextField replicaHostField  = new JTextField(new LimitedDocument(80),
                                                "", 80);
    JLabel replicaPortLabel  = new JLabel();
    JTextField replicaPortField  = new JTextField(new LengthLimitedDocument(5),
                                                "", 5);
    JPanel replicaPortPanel  = new JPanel();
    JRadioButton replicaPlainRadio  = new JRadioButton();
    JRadioButton replicaSslRadio  = new JRadioButton();

    ButtonGroup portGroup  = new ButtonGroup();
    ButtonGroup replicaPortGroup  = new ButtonGroup();

    JPanel credentialsPanel  = new JPanel();
    TitledBorder credentialsBorder;
    JLabel baseDnLabel  = new JLabel();
    JLabel userDnLabel  = new JLabel();
    JTextField baseDnField  = new JTextField(new TextDocument(), "", 0);
    JTextField userDnField  = new JTextField(new TextDocument(), "", 0);

    GridBagLayout replicaLayout  = new GridBagLayout();
    GridBagLayout replicaPortLayout  = new GridBagLayout();
    GridBagLayout portLayout  = new GridBagLayout();
    GridBagLayout serverLayout  = new GridBagLayout();

    JPanel searchTabPanel  = new JPanel();
    JPanel searchInnerPanel  = new JPanel();
    JPanel searchFieldsPanel  = new JPanel();
    TitledBorder searchInnerBorder;
    JPanel searchOptionsPanel  = new JPanel();
    TitledBorder searchOptionsBorder;

    FlowLayout optionsLayout  = new FlowLayout();
    JRadioButton scopeBaseRadio  = new JRadioButton();
    JRadioButton scopeOneRadio  = new JRadioButton();
    JRadioButton scopeSubRadio  = new JRadioButton();
    ButtonGroup scopeGroup  = new ButtonGroup();

    JLabel hostnameLabel  = new JLabel();
    JLabel passwordLabel  = new JLabel();
    JLabel filterLabel  = new JLabel();
    JLabel attrLabel  = new JLabel();

    JTextField hostnameField  = new JTextField(new LimitedDocument(120),
                                              "", 0);
    JPasswordField  passwordField  = new JPasswordField(
        new LimitedDocument(30), "", 0);
    JTextField  filterField  = new JTextField(new LimitedDocument(80),
                                             "", 0);
    JTextField  attrField  = new JTextField(new LimitedDocument(60), "", 0);

    GridLayout serverTabLayout  = new GridLayout();
    GridBagLayout authTabLayout  = new GridBagLayout();
    BorderLayout mainLayout  = new BorderLayout();
    JLabel bindDnLabel  = new JLabel();
    JTextField bindDnField  = new JTextField(new TextDocument(), "", 0);
    GridBagLayout credentialsLayout  = new GridBagLayout();
    JButton helpButton  = new JButton();
    JPasswordField  confirmPasswordField  = new JPasswordField(
        new LimitedDocument(30), "", 0);
    JLabel confirmPasswordLabel = new JLabel();
    GridBagLayout searchInnerLayout  = new GridBagLayout();
    BorderLayout searchTabLayout  = new BorderLayout();
    GridBagLayout searchFieldsLayout = new GridBagLayout();

    /**
     * Static, so one value governs every dialog, and false unless assigned. Methods copy it into a
     * local named quirk at entry, so the value read once holds for the whole call. While it is
     * false, each labelled block stops at its first chosen branch.
     */
    public static boolean strictMode;


    /**
     * public constructor
     *
     * @param frame the parent frame
     * @param connection the Session2 object representing the
     * existing database connection
     * @throws HeadlessException the dialog cannot be invoked in
     * non-graphics environments
     */
    public LdapSettingsDialog(JFrame frame, Session2 connection)
        throws HeadlessException
    {
        super(frame);

        // The handler returned by AppUtilities.configureHandler is attached and its level copied,
        // so this dialog's log level follows that shared configuration.
        FileHandler fileHandler = AppUtilities.configureHandler();
        logger.addHandler(fileHandler);
        logger.setLevel(fileHandler.getLevel());

        logger.entering(this.getClass().getName(), decodeString(""));

        try
        {
            // The cast throws ClassCastException for any frame that is not a MainFrame. Like any
            // failure in this block it is only logged and printed, so the later setup steps do not
            // run.
            parent = (MainFrame) frame;
            ldapConnection = connection;
            // Order matters: the widgets must exist before the default methods set commands and
            // selections on them, and pack sizes the window from the tabbed pane's preferred size
            // set in initComponents.
            initComponents();
            initAuthDefaults();
            initScopeDefaults();
            initPortDefaults();
            pack();
            // Listeners are attached before loadSettings, so the text it puts into the host, base
            // DN and user DN fields reaches their document listeners. setSelected on the radio
            // buttons fires no action events, so their listeners stay silent during loading.
            addListeners();
            // Being modal, a later setVisible(true) blocks its caller until the dialog is hidden,
            // which finishSave does after a successful save.
            setModal(true);
            (new AppUtilities()).keepDialogCentered(this);
            loadSettings();
            // Derives field enablement from the loaded host text: a blank host disables the
            // replica controls and, through enableBaseDn, the base, user and bind DN fields.
            applyTabMode(MODE_NEW);
            AppUtilities.centerDialog(this);
        }
        catch (Exception e)
        {
            logger.fine(decodeString("") + e.getMessage());
            e.printStackTrace();
        }

        logger.exiting(this.getClass().getName(), decodeString(""));
    }


    /**
     * Initialize the UI Components
     *
     * @throws Exception this is an unrecoverable exception
     */
    private void initComponents()
        throws Exception
    {
        logger.entering(this.getClass().getName(), decodeString(""));

        // Every visible text comes from getMessage, which returns its second argument whenever the
        // bundle lookup fails.
        setTitle(getMessage(decodeString(""),
                            decodeString("")));

        // The authentication panel's border wraps an etched titled border around an empty border
        // with a 20-pixel left margin, so the radio buttons sit indented under the title.
        radioBorder =
            BorderFactory.createCompoundBorder(
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140)),
            getMessage(decodeString(""),
                       decodeString(""))),
                           BorderFactory.createEmptyBorder(0, 20, 0, 0));

        serverBorder =
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140)),
            getMessage(decodeString(""),
                       decodeString("")));


        portBorder =
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140)),
            getMessage(decodeString(""),
                       decodeString("")));


        replicaBorder  =
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140)),
            getMessage(decodeString(""),
                       decodeString("")));

        credentialsBorder  =
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140)),
            getMessage(decodeString(""),
                       decodeString("")));

        searchInnerBorder  =
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140)),
            getMessage(decodeString(""),
                       decodeString("")));

        searchOptionsBorder  =
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140)),
            getMessage(decodeString(""),
                       decodeString("")));

        mainPanel.setLayout(mainLayout);
        buttonPanel.setLayout(buttonLayout);
        applyButton.setText(getMessage(decodeString(""),
                decodeString("")));
        cancelButton.setText(getMessage(decodeString(""),
                decodeString("")));
        authTabPanel.setLayout(authTabLayout);
        authRadioPanel.setLayout(radioLayout);
        authRadioPanel.setBorder(radioBorder);
        authRadioPanel.setDebugGraphicsOptions(0);
        serverTabPanel.setLayout(serverTabLayout);
        noAuthRadio.setText(getMessage(decodeString(""),
                decodeString("")));
        simpleAuthRadio.setHorizontalTextPosition(SwingConstants.TRAILING);
        simpleAuthRadio.setText(getMessage(decodeString(""),
                decodeString("")));
        strongAuthRadio.setText(getMessage(decodeString(""),
                decodeString("")));
        sslAuthRadio.setText(getMessage(decodeString(""),
                decodeString("")));
        // Four rows hold one authentication option each, with 10 pixels between columns.
        radioLayout.setHgap(10);
        radioLayout.setRows(4);
        serverPanel.setLayout(serverLayout);
        serverPanel.setBorder(serverBorder);
        hostLabel.setText(getMessage(decodeString(""),
                decodeString("")));
        portPanel.setBorder(portBorder);
        portPanel.setLayout(portLayout);
        portLabel.setText(getMessage(decodeString(""),
                decodeString("")));
        plainPortRadio.setText(getMessage(decodeString(""),
                decodeString("")));
        sslPortRadio.setText(getMessage(decodeString(""),
                decodeString("")));
        replicaPanel.setBorder(replicaBorder);
        replicaPanel.setLayout(replicaLayout);
        replicaHostLabel.setText(getMessage(decodeString(""),
                decodeString("")));
        replicaPortLabel.setText(getMessage(decodeString(""),
                decodeString("")));
        // The replica port panel reuses portBorder, so both port panels paint the same border
        // object with the same title.
        replicaPortPanel.setBorder(portBorder);
        replicaPortPanel.setLayout(replicaPortLayout);
        replicaPlainRadio.setText(getMessage(decodeString(""),
                decodeString("")));
        replicaSslRadio.setText(getMessage(decodeString(""),
                decodeString("")));
        credentialsPanel.setLayout(credentialsLayout);
        credentialsPanel.setBorder(credentialsBorder);
        baseDnLabel.setText(getMessage(decodeString(""),
                decodeString("")));
        userDnLabel.setText(getMessage(decodeString(""),
                decodeString("")));
        searchTabPanel.setLayout(searchTabLayout);
        searchInnerPanel.setLayout(searchInnerLayout);
        searchInnerPanel.setBorder(searchInnerBorder);
        searchOptionsPanel.setBorder(searchOptionsBorder);
        searchOptionsPanel.setLayout(optionsLayout);
        scopeBaseRadio.setText(getMessage(decodeString(""),
                decodeString("")));
        optionsLayout.setAlignment(FlowLayout.LEFT);
        // Left alignment with a 45-pixel gap spaces the scope buttons across the options panel.
        optionsLayout.setHgap(45);
        scopeOneRadio.setText(getMessage(decodeString(""),
                decodeString("")));
        scopeSubRadio.setText(getMessage(decodeString(""),
                decodeString("")));
        searchFieldsPanel.setLayout(searchFieldsLayout);
        hostnameLabel.setText(getMessage(decodeString(""),
                decodeString("")));
        passwordLabel.setText(getMessage(decodeString(""),
                decodeString("")));
        filterLabel.setText(getMessage(decodeString(""),
                decodeString("")));
        attrLabel.setText(getMessage(decodeString(""),
                decodeString("")));
        // Three rows for the server, replica and credentials panels that are added to the server
        // tab further down.
        serverTabLayout.setRows(3);
        bindDnLabel.setText(getMessage(decodeString(""),
                decodeString("")));
        confirmPasswordLabel.setText(getMessage(decodeString(""),
                decodeString("")));
        // This preferred size is what pack in the constructor uses to size the whole dialog.
        tabbedPane.setPreferredSize(new Dimension(450, 399));
        buttonPanel.add(applyButton, null);
        buttonPanel.add(cancelButton, null);
        helpButton.setText(getMessage(decodeString(""),
                decodeString("")));
        buttonPanel.add(helpButton, null);

        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        mainPanel.add(tabbedPane, BorderLayout.CENTER);
        String tabLabel = getMessage(decodeString(""),
                decodeString(""));

        // Tab order is fixed here: authentication is index 0, server 1 and search 2. enableTabs,
        // the setSelectedIndex calls in validateAndSave and the help key built in showHelp all
        // depend on these indices.
        tabbedPane.add(authTabPanel, tabLabel);
        // Both weights are 1.0 and the bottom inset of 221 is far larger than the top one of 15,
        // which keeps the radio panel near the top of the tab instead of centred.
        authTabPanel.add(authRadioPanel,
                         new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(15, 0, 221, 0),
                                                187, 41));
        authRadioPanel.add(noAuthRadio, null);
        tabLabel = getMessage(decodeString(""),
                              decodeString(""));
        tabbedPane.add(serverTabPanel, tabLabel);
        serverTabPanel.add(serverPanel, null);
        authRadioPanel.add(simpleAuthRadio, null);
        authRadioPanel.add(strongAuthRadio, null);
        authRadioPanel.add(sslAuthRadio, null);
        authGroup.add(noAuthRadio);
        authGroup.add(simpleAuthRadio);
        authGroup.add(strongAuthRadio);
        authGroup.add(sslAuthRadio);

        // serverPanel grid: row 0 holds host label, host field, port label and port field in
        // columns 0 to 3, and row 1 holds the port option panel under column 0.
        serverPanel.add(hostLabel,
                        new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 8, 0, 0), 49, 0));
        serverPanel.add(portPanel,
                        new GridBagConstraints(0, 1, 1, 1, 0.0D, 1.0D,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(2, 0, 5, 0), 0, 0));
        portPanel.add(plainPortRadio,
                      new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(1, 2, 5, 0), 13, -5));
        serverPanel.add(portLabel,
                        new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D,
                                               GridBagConstraints.EAST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 29, 0, 0), 12,
                                               10));
        serverPanel.add(portField,
                        new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 0, 0, 10), 35,
                                               2));
        // Only the host field has horizontal weight in its row, so it takes all spare width while
        // the port field keeps its padded size.
        serverPanel.add(hostField,
                        new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 0, 0, 0), 144, 2));
        serverTabPanel.add(replicaPanel, null);
        portPanel.add(sslPortRadio,
                      new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D,
                                             GridBagConstraints.EAST,
                                             GridBagConstraints.NONE,
                                             new Insets(1, 9, 5, 0), 13, -5));
        // replicaPanel repeats serverPanel's grid cell for cell, so the replica row lines up with
        // the server row above it.
        replicaPanel.add(replicaHostLabel,
                         new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 8, 0, 0), 49, 0));
        replicaPanel.add(replicaPortLabel,
                         new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D,
                                                GridBagConstraints.EAST,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 29, 0, 0), 12,
                                                10));
        replicaPanel.add(replicaPortField,
                         new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 0, 10), 35,
                                                2));
        replicaPanel.add(replicaPortPanel,
                         new GridBagConstraints(0, 1, 1, 1, 0.0D, 1.0D,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                new Insets(2, 0, 5, 0), 0, 0));
        replicaPortPanel.add(replicaPlainRadio,
                             new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(1, 2, 5, 0), 13,
                                                    -5));
        replicaPortPanel.add(replicaSslRadio,
                             new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D,
                                                    GridBagConstraints.EAST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(1, 9, 5, 0), 13,
                                                    -5));
        replicaPanel.add(replicaHostField,
                         new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 0, 0), 144, 2));
        serverTabPanel.add(credentialsPanel, null);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        // credentialsPanel rows 0 to 2 hold base, user and bind DN. The 150-pixel right inset on
        // each field keeps them shorter than the panel.
        credentialsPanel.add(baseDnLabel,
                             new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(10, 5, 0, 10), 49,
                                                    8));
        credentialsPanel.add(baseDnField,
                             new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(10, 0, 0, 150),
                                                    100, 2));
        credentialsPanel.add(userDnLabel,
                             new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(5, 5, 0, 5), 30, 8));
        credentialsPanel.add(userDnField,
                             new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(5, 0, 0, 150),
                                                    100, 2));
        credentialsPanel.add(bindDnLabel,
                             new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(5, 5, 5, 5), 30, 8));
        tabLabel = getMessage(decodeString(""),
                              decodeString(""));

        tabbedPane.add(searchTabPanel, tabLabel);
        searchTabPanel.add(searchInnerPanel, BorderLayout.CENTER);
        // The search tab stacks the fields panel in row 0 and the options panel in row 1 of
        // searchInnerPanel, both stretching in both directions.
        searchInnerPanel.add(searchFieldsPanel,
                             new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D,
                                                    GridBagConstraints.CENTER,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(7, 4, 0, 4), 66, -7));
        // Only the base and one-level buttons are placed on the panel; scopeSubRadio joins the
        // group but is never added to a container.
        searchOptionsPanel.add(scopeBaseRadio, null);
        searchOptionsPanel.add(scopeOneRadio, null);
        scopeGroup.add(scopeBaseRadio);
        scopeGroup.add(scopeOneRadio);
        scopeGroup.add(scopeSubRadio);
        // searchFieldsPanel rows are 0 host name, 1 password, 2 confirm password, 3 filter and 4
        // attributes. The components are added out of that order, but gridx and gridy in each
        // constraint decide their cells.
        searchFieldsPanel.add(passwordLabel,
                              new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE,
                                                     new Insets(5, 5, 0, 0), 40, 9));
        searchFieldsPanel.add(hostnameField,
                              new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.HORIZONTAL,
                                                     new Insets(13, 0, 0, 9), 80, 2));
        searchFieldsPanel.add(passwordField,
                              new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.HORIZONTAL,
                                                     new Insets(5, 0, 0, 9), 80, 2));
        searchFieldsPanel.add(filterField,
                              new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.HORIZONTAL,
                                                     new Insets(5, 0, 0, 9), 80, 2));
        searchFieldsPanel.add(attrLabel, new GridBagConstraints(0, 4, 1, 1,
            0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 7, 23), 40, 9));
        searchFieldsPanel.add(attrField, new GridBagConstraints(1, 4, 1, 1,
            1.0D, 0.0D, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 9), 80, 2));
        searchFieldsPanel.add(filterLabel, new GridBagConstraints(0, 3, 1, 1,
            0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 7, 0), 40, 9));
        searchFieldsPanel.add(confirmPasswordField, new GridBagConstraints(1, 2,
            1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 9), 80, 2));
        searchInnerPanel.add(searchOptionsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(13, 4, 28, 4), 200, 21));
        // With the options panel hidden, the user cannot see or change the scope; it keeps
        // whatever initScopeDefaults or populateFields selected.
        searchOptionsPanel.setVisible(false);
        // The bind DN field fills column 1 of credentials row 2, beside the bind DN label added
        // earlier.
        credentialsPanel.add(bindDnField, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 150), 100, 1));
        searchFieldsPanel.add(confirmPasswordLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 40, 9));
        searchFieldsPanel.add(hostnameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(13, 5, 0, 0), 40, 9));

        logger.exiting(this.getClass().getName(), decodeString(""));
    }


    /**
     * Adds the listeners for the various components
     */
    private void addListeners()
    {
        logger.entering(this.getClass().getName(), decodeString(""));

        // Each button listener is built with this dialog, so it can reach the dialog through the
        // package accessors at the end of the class.
        cancelButton.addActionListener(new CloseListener(this));
        applyButton.addActionListener(new RefreshListener(this));

        helpButton.addActionListener(new ResetListener(this));

        // The numbers 1, 2 and 3 given here equal MODE_NEW, MODE_EDIT and MODE_VIEW. applyTabMode
        // tests the host, base DN and user DN text for those modes respectively.
        hostField.getDocument().
        addDocumentListener(new FieldDocumentListener(this, 1));

        baseDnField.getDocument().
        addDocumentListener(new FieldDocumentListener(this, 2));

        userDnField.getDocument().
        addDocumentListener(new FieldDocumentListener(this, 3));

        // One action listener goes on each button of the authentication group and of both port
        // groups; the scope buttons get none.
        noAuthRadio.addActionListener(new FirstCheckListener(this));
        simpleAuthRadio.addActionListener(new SecondCheckListener(this));
        strongAuthRadio.addActionListener(new ThirdCheckListener(this));
        sslAuthRadio.addActionListener(new FourthCheckListener(this));
        plainPortRadio.addActionListener(new FieldTwoListener(this));
        sslPortRadio.addActionListener(new FieldThreeListener(this));
        replicaPlainRadio.addActionListener(new FieldSixListener(this));
        replicaSslRadio.addActionListener(new FieldSevenListener(this));

        // The window listener is added last, after every component it could focus already exists.
        addWindowListener(new FocusOnOpenListener(this));

        logger.exiting(this.getClass().getName(), decodeString(""));
    }


    /**
     * Gives each authentication button the command that getAuthMode compares, and selects the
     * no-authentication button so authGroup has a selection before getAuthMode or populateFields
     * reads it.
     */
    private void initAuthDefaults()
    {
        logger.entering(this.getClass().getName(), decodeString(""));

        noAuthRadio.setActionCommand(decodeString(""));
        noAuthRadio.setSelected(true);
        simpleAuthRadio.setActionCommand(decodeString(""));
        strongAuthRadio.setActionCommand(decodeString(""));
        sslAuthRadio.setActionCommand(decodeString(""));

        logger.exiting(this.getClass().getName(), decodeString(""));
    }


    /**
     * Sets the scope commands read by getScopeIndex and selects the base button, so
     * scopeGroup.getSelection is not null even though the hidden options panel lets no user
     * choose.
     */
    private void initScopeDefaults()
    {
        logger.entering(this.getClass().getName(), decodeString(""));

        scopeBaseRadio.setActionCommand(decodeString(""));
        scopeBaseRadio.setSelected(true);
        scopeOneRadio.setActionCommand(decodeString(""));
        scopeSubRadio.setActionCommand(decodeString(""));

        logger.exiting(this.getClass().getName(), decodeString(""));
    }


    /**
     * Puts each pair of port buttons in its group and selects the first of each. getSelectedCode
     * calls getSelection().getActionCommand(), and ButtonGroup.getSelection returns null when no
     * button is selected.
     */
    private void initPortDefaults()
    {
        logger.entering(this.getClass().getName(), decodeString(""));

        portGroup.add(plainPortRadio);
        plainPortRadio.setActionCommand(decodeString(""));
        plainPortRadio.setSelected(true);
        portGroup.add(sslPortRadio);
        sslPortRadio.setActionCommand(decodeString(""));

        replicaPortGroup.add(replicaPlainRadio);
        replicaPlainRadio.setActionCommand(decodeString(""));
        replicaPlainRadio.setSelected(true);
        replicaPortGroup.add(replicaSslRadio);
        replicaSslRadio.setActionCommand(decodeString(""));

        logger.exiting(this.getClass().getName(), decodeString(""));
    }


    /**
     * Enables or disables the server and search tabs.
     */
    private void enableTabs(boolean enabled)
    {
        // Indices 1 and 2 are the server and search tabs in the order initComponents adds them;
        // the authentication tab at 0 always stays usable.
        tabbedPane.setEnabledAt(1, enabled);
        tabbedPane.setEnabledAt(2, enabled);
    }


    /**
     * Reads the stored settings and shows them in the fields.
     */
    private void loadSettings()
    {
        logger.entering(this.getClass().getName(), decodeString(""));

        // Seventeen column names are requested (the capacity of 16 simply grows). populateFields
        // and validateAndSave rely on the row holding exactly this many values in this order.
        Vector reqFields = new Vector(16);

        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));

        try
        {
            // queryRows returns a vector of rows; results is replaced only when the call returns
            // normally.
            results = ldapConnection.queryRows(
                decodeString(""),
                reqFields);

            // An empty result leads to one call to deleteRow with a fixed text, then the same
            // query once more; no further retry follows.
            if (results.size() == 0)
            {
                ldapConnection.deleteRow(decodeString(""));
                results = ldapConnection.queryRows(
                    decodeString(""),
                    reqFields);
            }
        }
        catch (Exception e)
        {
            // A failed query or call is only logged, and results keeps its earlier value, which on
            // the first load is the empty vector from its initializer.
            logWarning(decodeString("") + e.getMessage());
        }

        // With exactly one row, results becomes that row's own vector of values. With zero or
        // several rows it stays the list of rows.
        if (results.size() == 1)
        {
            results = (Vector) results.get(0);
        }

        populateFields();

        logger.exiting(this.getClass().getName(), decodeString(""));
    }


    private void populateFields()
    {
        boolean quirk = strictMode;

        logger.entering(this.getClass().getName(), decodeString(""));

        // Runs only for a full 17-value row; otherwise every widget keeps the defaults set by the
        // init methods.
        if (results.size() == 17)
        {
            // Column 0 picks the authentication button. While strictMode is false, the labelled
            // block is left as soon as one button has been chosen.
            authSelection:
            {
                if (results.get(0).equals(""))
                {
                    simpleAuthRadio.setSelected(true);
                    if (!quirk)
                    {
                        break authSelection;
                    }

                }

                if (results.get(0).equals(""))
                {
                    strongAuthRadio.setSelected(true);
                    if (!quirk)
                    {
                        break authSelection;
                    }

                }

                if (results.get(0).equals(""))
                {
                    sslAuthRadio.setSelected(true);
                    if (quirk)
                    {
                        noAuthRadio.setSelected(true);
                    }
                }
                else
                    noAuthRadio.setSelected(true);
            }

            // The server and search tabs are usable only when an authentication option other than
            // none is selected.
            enableTabs(!noAuthRadio.isSelected());
            hostField.setText(results.get(1).toString().trim());
            portField.setText(results.get(2).toString().trim());

            // Column 4 picks the port option. The first branch selects the plain button and keeps
            // column 2 in the port field; the else branch selects the SSL button and shows column
            // 3 instead.
            if (results.get(4).equals(""))
            {
                plainPortRadio.setSelected(true);
                if (quirk)
                {
                    sslPortRadio.setSelected(true);
                    portField.setText(results.get(3).toString().trim());
                }
            }
            else
            {
                sslPortRadio.setSelected(true);
                portField.setText(results.get(3).toString().trim());
            }

            replicaHostField.setText(results.get(5).toString().trim());
            replicaPortField.setText(results.get(6).toString().trim());

            // Same choice for the replica: column 8 selects the button, and column 6 or column 7
            // ends up in the replica port field.
            if (results.get(8).equals(""))
            {
                replicaPlainRadio.setSelected(true);
                if (quirk)
                {
                    replicaSslRadio.setSelected(true);
                    replicaPortField.setText(results.get(7).toString().trim());
                }
            }
            else
            {
                replicaSslRadio.setSelected(true);
                replicaPortField.setText(results.get(7).toString().trim());
            }

            baseDnField.setText(results.get(9).toString().trim());
            userDnField.setText(results.get(10).toString().trim());
            bindDnField.setText(results.get(11).toString().trim());

            // A blank stored search host name is replaced by a fixed default text; the filter and
            // attribute fields below fall back the same way.
            hostnameField.setText(results.get(12).toString().trim());
            if (hostnameField.getText().trim().length() == 0)
            {
                hostnameField.setText(decodeString(""));
            }

            // Both password fields get the same decrypted column 13, so an untouched pair passes
            // the equality check at the end of validateAndSave.
            passwordField.setText(AppUtilities.decryptBase64(
                results.get(13).toString().trim()));

            confirmPasswordField.setText(AppUtilities.decryptBase64(
                results.get(13).toString().trim()));
            filterField.setText(results.get(14).toString().trim());
            if (filterField.getText().trim().length() == 0)
            {
                filterField.setText(decodeString(""));
            }

            attrField.setText(results.get(15).toString().trim());
            if (attrField.getText().trim().length() == 0)
            {
                attrField.setText(decodeString(""));
            }

            // Column 16 selects the base button in the first branch and the one-level button
            // otherwise; the subtree button is never selected here.
            if (results.get(16).equals(""))
            {
                scopeBaseRadio.setSelected(true);
                if (quirk)
                {
                    scopeOneRadio.setSelected(true);
                }
            }
            else
            {
                scopeOneRadio.setSelected(true);
            }

            // Puts each caret back at position 0 so the start of a long loaded value is what shows
            // in the field.
            hostField.moveCaretPosition(0);
            replicaHostField.moveCaretPosition(0);
            hostnameField.moveCaretPosition(0);
            passwordField.moveCaretPosition(0);
            confirmPasswordField.moveCaretPosition(0);
            filterField.moveCaretPosition(0);
            attrField.moveCaretPosition(0);
        }

        logger.exiting(this.getClass().getName(), decodeString(""));
    }


    /**
     * Validates the entries and stores the changed values.
     *
     * @return boolean  true if all entries are valid, else false
     */
    private boolean validateAndSave()
    {
        boolean quirk = strictMode;

        logger.entering(this.getClass().getName(), decodeString(""));

        // Without a full stored row there is nothing to compare the fields against, so the save is
        // refused with an error before any field is read.
        if (results.size() != 17)
        {
            showError(getMessage(decodeString(""), decodeString("")),
                      getMessage(decodeString(""), decodeString("")));
            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }

        int replicaAuth;
        int replicaPort;
        int scope;

        String attr;
        String authMsg;
        String baseDn;
        String portMsg;
        String replicaHost;
        String replicaPortMsg;

        char[]  password;

        // Collects one fragment for each value that differs from the stored row; an empty buffer
        // at the end means nothing changed and nothing is written.
        StringBuffer buff = new StringBuffer();
        int authMode = getAuthMode();

        portMsg = getMessage(decodeString(""),
                             decodeString(""));

        replicaPortMsg = getMessage(
            decodeString(""),
            decodeString(""));

        authMsg =
            getMessage(decodeString(""),
                       decodeString(""));

        String invalidEntry =
            getMessage(decodeString(""),
                       decodeString(""));

        // strict holds whenever an option other than none is chosen. Most emptiness, range and
        // format checks below apply only then, while the DN dependency checks for user DN and bind
        // DN apply in every mode.
        boolean strict = !noAuthRadio.isSelected();

        // Column 0 stores the code as decimal text, so the int is compared as a string, e.g. mode
        // 3 against "3".
        if (!results.get(0).equals(authMode + ""))
        {
            buff.append(decodeString("") + authMode + "");
        }

        String host = hostField.getText().trim();

        // Each failed check follows one pattern: show an error, switch to the field's tab, focus
        // and select the field, log the exit with FALSE and return false. The stored row is never
        // touched on these paths, because writing happens only at the end.
        if (host.length() == 0 && strict)
        {
            showError(getMessage(decodeString(""),
                                 decodeString("")),
                      authMsg.replaceFirst(decodeString(""),
                                           decodeString("") + hostLabel.getText().trim() + decodeString("")));
            tabbedPane.setSelectedIndex(1);
            hostField.requestFocus();
            hostField.selectAll();

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }

        if (!results.get(1).equals(host))
        {
            buff.append(decodeString("") + host + decodeString(""));
        }

        if (portField.getText().trim().length() == 0 && strict)
        {
            showError(getMessage(decodeString(""),
                                 decodeString("")),
                      authMsg.replaceFirst(decodeString(""),
                                           decodeString("") + portMsg + portLabel.getText().trim() + decodeString("")));

            tabbedPane.setSelectedIndex(1);
            portField.requestFocus();
            portField.selectAll();

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }

        // A blank port parses as 0, and defaultPort records that the field was blank, so portCheck
        // can tell a blank field from a typed "0", which stays 0.
        boolean defaultPort = portField.getText().trim().length() == 0;
        String portTxt = portField.getText().trim().length() < 1 ? "0" :
            portField.getText().trim();
        int port = Integer.parseInt(portTxt);

        // Only values above 65535 are rejected, and only when strict; e.g. "70000" fails, while
        // "0" and "389" pass.
        if (strict && port > 65535)
        {
            showError(getMessage(decodeString(""),
                                 decodeString("")),
                      (getMessage(
                          decodeString(""),
                          decodeString("")
                          )));
            tabbedPane.setSelectedIndex(1);
            portField.requestFocus();
            portField.selectAll();

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }

        // authC is 2 for the second port button and 1 otherwise; column 4 holds it as text.
        int authC = getSelectedCode(portGroup);

        if (!results.get(4).equals(authC + ""))
        {
            buff.append(decodeString("") + authC + "");
        }

        // While strictMode is false, option 1 substitutes 389 for a blank field and compares with
        // column 2; option 2 substitutes 636 and compares with column 3. Strict mode already
        // rejected a blank port, so substitution happens only with the no-authentication option.
        // Example: option 1, blank field, column 2 equal to "389" adds no fragment.
        portCheck:
        {
            if (authC == 1)
            {
                if (port == 0 && defaultPort)
                {
                    port = 389;
                }
                if (results.get(2).equals(port + ""))
                {
                    break portCheck;
                }
                buff.append(decodeString("") + port + "");
                if (!quirk)
                {
                    break portCheck;
                }
            }
            if (port == 0 && defaultPort)
            {
                port = 636;
            }
            if (!results.get(3).equals(port + ""))
            {
                buff.append(decodeString("") + port + "");
            }
        }

        replicaHost = replicaHostField.getText().trim();

        if (!results.get(5).equals(replicaHost))
        {
            buff.append(decodeString("") + replicaHost + decodeString(""));
        }

        // Same blank-field handling as the main port: blank parses as 0 and defaultReplicaPort
        // remembers it.
        boolean defaultReplicaPort =
            replicaPortField.getText().trim().length() == 0;
        String replicaPortTxt =
            replicaPortField.getText().trim().length() < 1 ? "0" :
            replicaPortField.getText().trim();

        replicaPort = Integer.parseInt(replicaPortTxt);

        if (strict && replicaPort > 65535)
        {
            showError(getMessage(decodeString(""),
                                 decodeString("")),
                      (getMessage(
                          decodeString(""),
                          decodeString("")
                          )));
            tabbedPane.setSelectedIndex(1);
            replicaPortField.requestFocus();
            replicaPortField.selectAll();

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }

        // A replica port is demanded only when a replica host is given and strict holds. A blank
        // host with a blank port passes and gets 389 or 636 in replicaPortCheck.
        if (replicaHost.length() != 0
            && replicaPortField.getText().trim().length() == 0 && strict)
        {
            showError(getMessage(decodeString(""),
                                 decodeString("")),
                      authMsg.replaceFirst(decodeString(""),
                                           decodeString("") + replicaPortMsg + replicaPortLabel.getText().trim() + decodeString("")));

            tabbedPane.setSelectedIndex(1);
            replicaPortField.requestFocus();
            replicaPortField.selectAll();

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }

        replicaAuth = getSelectedCode(replicaPortGroup);

        if (!results.get(8).equals(replicaAuth + ""))
        {
            buff.append(decodeString("") + replicaAuth + "");
        }

        // Mirrors portCheck, comparing against column 6 for the first replica option and column 7
        // for the second.
        replicaPortCheck:
        {
            if (replicaAuth == 1)
            {
                if (replicaPort == 0 && defaultReplicaPort)
                {
                    replicaPort = 389;
                }

                if (results.get(6).equals(replicaPort + ""))
                {
                    break replicaPortCheck;
                }
                buff.append(decodeString("") + replicaPort + "");
                if (!quirk)
                {
                    break replicaPortCheck;
                }
            }
            if (replicaPort == 0 && defaultReplicaPort)
            {
                replicaPort = 636;
            }

            if (!results.get(7).equals(replicaPort + ""))
            {
                buff.append(decodeString("") + replicaPort + "");
            }
        }

        String invalidAddress =
            getMessage(decodeString(""),
                       decodeString(""));
        baseDn = baseDnField.getText().trim();
        // The DN fields go through isValidAddress, which accepts only text with exactly three dots
        // and no trailing dot; e.g. "a.b.c.d" passes and "a.b.c" fails.
        if (strict && baseDn.length() != 0 && !isValidAddress(baseDn))
        {
            showError(getMessage(decodeString(""),
                                 baseDnLabel.getText().trim()
                                 + decodeString("")),
                      invalidAddress);
            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);
            tabbedPane.setSelectedIndex(1);
            baseDnField.requestFocus();
            baseDnField.selectAll();

            return false;
        }
        if (!results.get(9).equals(baseDn))
        {
            buff.append(decodeString("") + baseDn + decodeString(""));
        }

        String userDn = userDnField.getText().trim();

        // A user DN requires a base DN in every authentication mode; enableBaseDn applies the same
        // chain to the widgets.
        if (baseDn.length() == 0 && userDn.length() != 0)
        {
            showError(getMessage(decodeString(""),
                                 decodeString("")),
                      authMsg.replaceFirst(decodeString(""),
                                           decodeString("") + baseDnLabel.getText().trim() + decodeString("")));

            tabbedPane.setSelectedIndex(1);
            baseDnField.requestFocus();
            baseDnField.selectAll();

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }

        if (strict && userDn.length() != 0 && !isValidAddress(userDn))
        {
            showError(getMessage(decodeString(""),
                                 userDnLabel.getText().trim()
                                 + decodeString("")),
                      invalidAddress);

            tabbedPane.setSelectedIndex(1);
            userDnField.requestFocus();
            userDnField.selectAll();

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }

        if (!results.get(10).equals(userDn))
        {
            buff.append(decodeString("") + userDn + decodeString(""));
        }

        String bindDn = bindDnField.getText().trim();

        // Likewise a bind DN requires a user DN, whatever authentication option is chosen.
        if (userDn.length() == 0 && bindDn.length() != 0)
        {
            showError(getMessage(decodeString(""),
                                 decodeString("")),
                      authMsg.replaceFirst(decodeString(""),
                                           decodeString("") + userDnLabel.getText().trim() + decodeString("")));

            tabbedPane.setSelectedIndex(1);
            userDnField.requestFocus();
            userDnField.selectAll();

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }

        if (strict && bindDn.length() != 0 && !isValidAddress(bindDn))
        {
            showError(getMessage(decodeString(""),
                                 bindDnLabel.getText().trim() + decodeString("")), invalidAddress);
            tabbedPane.setSelectedIndex(1);
            bindDnField.requestFocus();
            bindDnField.selectAll();

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }

        if (!results.get(11).equals(bindDn))
        {
            buff.append(decodeString("") + bindDn + decodeString(""));
        }

        String hostname = hostnameField.getText().trim();

        if (strict && hostname.length() == 0)
        {
            showError(getMessage(decodeString(""),
                                 decodeString("")),
                      authMsg.replaceFirst(decodeString(""),
                                           decodeString("") + hostnameLabel.getText().trim() + decodeString("")));
            tabbedPane.setSelectedIndex(2);
            hostnameField.requestFocus();
            hostnameField.selectAll();

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }
        // In strict mode the search host name must also pass isValidFilter: every comma-separated
        // part must split on '=' into exactly two pieces.
        if (strict && !isValidFilter(hostname))
        {
            showError(getMessage(decodeString(""),
                                 decodeString("")),
                      invalidEntry.replaceAll(decodeString(""),
                                              hostnameLabel.getText().trim()));
            tabbedPane.setSelectedIndex(2);
            hostnameField.requestFocus();
            hostnameField.selectAll();

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }

        if (!results.get(12).equals(hostname))
        {
            buff.append(decodeString("") + hostname + decodeString(""));
        }

        // The typed password becomes saveString; it is checked for emptiness here and, once
        // encrypted, compared with column 13 below.
        password = passwordField.getPassword();

        String saveString = "";

        if (password != null)
        {
            saveString = new String(password);
        }

        if (strict && saveString.length() == 0)
        {
            showError(getMessage(decodeString(""),
                                 decodeString("")),
                      authMsg.replaceFirst(decodeString(""),
                                           decodeString("") + passwordLabel.getText().trim() + decodeString("")));
            tabbedPane.setSelectedIndex(2);
            passwordField.requestFocus();

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }

        password = confirmPasswordField.getPassword();
        String verifyString = "";

        if (password != null)
        {
            verifyString = new String(password);
        }

        if (strict && verifyString.length() == 0)
        {
            showError(getMessage(decodeString(""),
                                 decodeString("")),
                      authMsg.replaceFirst(decodeString(""),
                                           decodeString("") + confirmPasswordLabel.getText().trim() + decodeString("")));

            tabbedPane.setSelectedIndex(2);
            confirmPasswordField.requestFocus();

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }

        // Column 13 holds encryptToBase64 output, so the typed text is encrypted before the
        // comparison and again for the fragment.
        if (!results.get(13).equals(AppUtilities.encryptToBase64(saveString)))
        {
            buff.append(decodeString("") + AppUtilities.encryptToBase64(saveString) +
                        decodeString(""));
        }

        String filter = filterField.getText().trim();

        if (strict && filter.length() == 0)
        {
            showError(getMessage(decodeString(""),
                                 decodeString("")),
                      authMsg.replaceFirst(decodeString(""),
                                           decodeString("") + filterLabel.getText().trim() + decodeString("")));

            tabbedPane.setSelectedIndex(2);
            filterField.requestFocus();
            filterField.selectAll();

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }
        if (strict && !isValidFilter(filter))
        {
            showError(getMessage(decodeString(""),
                                 decodeString("")),
                      invalidEntry.replaceAll(decodeString(""),
                                              filterLabel.getText().trim()));
            tabbedPane.setSelectedIndex(2);
            filterField.requestFocus();
            filterField.selectAll();

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }
        if (!results.get(14).equals(filter))
        {
            buff.append(decodeString("") + filter +
                        decodeString(""));
        }

        attr = attrField.getText().trim();

        if (strict && attr.length() == 0)
        {
            showError(getMessage(decodeString(""),
                                 decodeString("")),
                      authMsg.replaceFirst(decodeString(""),
                                           decodeString("") + attrLabel.getText().trim() + decodeString("")));

            tabbedPane.setSelectedIndex(2);
            attrField.requestFocus();
            attrField.selectAll();

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }
        if (strict && !isValidFilter(attr))
        {
            showError(getMessage(decodeString(""),
                                 decodeString("")),
                      invalidEntry.replaceAll(decodeString(""),
                                              attrLabel.getText().trim()));
            tabbedPane.setSelectedIndex(2);
            attrField.requestFocus();
            attrField.selectAll();

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }

        if (!results.get(15).equals(attr))
        {
            buff.append(decodeString("") + attr + decodeString(""));
        }

        // The scope code from getScopeIndex is compared as text with column 16.
        scope = getScopeIndex();

        if (!results.get(16).equals(scope + ""))
        {
            buff.append(decodeString("") + scope + "");
        }

        String verifyMessage;

        // The password pair is compared only after every other field has been checked and its
        // fragment collected. In strict mode a mismatch clears both fields and returns false
        // before anything is written.
        if (strict && !saveString.equals(verifyString))
        {
            verifyMessage =
                getMessage(decodeString(""),
                           decodeString(""));
            showError(
                getMessage(decodeString(""),
                           decodeString("")),
                verifyMessage);

            tabbedPane.setSelectedIndex(2);
            passwordField.requestFocus();

            passwordField.setText("");
            confirmPasswordField.setText("");

            logger.exiting(this.getClass().getName(), decodeString(""),
                           Boolean.FALSE);

            return false;
        }

        // When something changed, a fixed prefix is put in front and the last character is
        // dropped, then the whole text goes to deleteRow; its boolean result becomes res as 1 or
        // 0.
        if (buff.length() > 0)
        {
            buff.insert(0, decodeString(""));
            buff.deleteCharAt(buff.length() - 1);
            int res = 0;

            try
            {
                res = (ldapConnection.deleteRow(buff.toString()) ? 1 : 0);
            }
            catch (Exception e)
            {
                logWarning(decodeString("") + e.getMessage());
                showError(getMessage(decodeString(""),
                                     decodeString("")),
                          (getMessage(decodeString(""),
                                      decodeString(""))));
                logger.exiting(this.getClass().getName(), decodeString(""),
                               Boolean.FALSE);

                return false;
            }

            // Only a true result starts the background save. The method then returns true while
            // the dialog stays open until finishSave runs; a false result also returns true with
            // no further step.
            if (res == 1)
            {
                startSaveTask();
                if (quirk)
                {
                    finishSave(true);
                }

            }

        }
        else
        {
            // Nothing changed, so no write happens and finishSave(true) hides the dialog at once.
            finishSave(true);
        }

        logger.exiting(this.getClass().getName(), decodeString(""),
                       Boolean.TRUE);

        return true;
    }


    /**
     * Reads the stored settings again and starts the background task
     * with them while a progress dialog is shown.
     */
    private void startSaveTask()
    {
        boolean quirk = strictMode;

        logger.entering(this.getClass().getName(), decodeString(""));

        Vector reqFields;
        // The same seventeen column names as in loadSettings are requested again, so the task sees
        // the row as stored after the write.
        reqFields = new Vector(15);

        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));
        reqFields.add(decodeString(""));

        Object tmpObj;
        Vector buffer;

        try
        {
            buffer = ldapConnection.queryRows(
                decodeString(""),
                reqFields);
            // Any row count other than one ends the method quietly: no thread starts, no progress
            // dialog opens and the dialog stays enabled.
            if (buffer.size() != 1)
            {

                return;
            }

            buffer = (Vector) buffer.get(0);
        }
        catch (Exception e)
        {
            logWarning(decodeString("") +
                       e.getMessage());
            logger.exiting(this.getClass().getName(), decodeString(""));

            return;
        }

        tmpObj = buffer.get(4);

        // Column 8 is read before any removal, because the first remove shifts every later entry
        // down by one.
        Object sslObj = buffer.get(8);
        // While strictMode is false, one value is dropped from each port pair. Removing index 3 or
        // 2 shifts original columns 5 to 8 to indices 4 to 7, so the second step's indices 6 and 5
        // are original columns 7 and 6. The task therefore receives 15 values.
        if (tmpObj.equals(""))
        {
            buffer.remove(3);
            if (quirk)
            {
                buffer.remove(2);
            }
        }
        else
            buffer.remove(2);

        if (sslObj.equals(""))
        {
            buffer.remove(6);
            if (quirk)
            {
                buffer.remove(5);
            }
        }
        else
            buffer.remove(5);

        // The task runs on its own thread and gets this dialog. The dialog is disabled right after
        // the progress dialog opens and stays disabled until finishSave re-enables it.
        LdapSearchTask task = new LdapSearchTask(this, buffer);
        (new Thread(task)).start();
        showProgress();
        this.setEnabled(false);

        logger.exiting(this.getClass().getName(), decodeString(""));
    }


    /**
     * Closes the progress dialog; on failure shows an error and marks
     * the configuration read-only.
     */
    public void finishSave(boolean result)
    {
        logger.entering(this.getClass().getName(), decodeString(""),
                        new Boolean(result));

        // The null check lets this run when no progress dialog exists, as on the no-change path of
        // validateAndSave.
        if (progressDialog != null)
        {
            progressDialog.stop();
            progressDialog = null;
        }

        this.setEnabled(true);

        // On failure an error is shown, setReadOnly(true) is called on a newly created AppConfig,
        // and AppState is flagged changed with a fixed text. While strictMode is false the dialog
        // then stays open.
        if (!result)
        {
            showError(getMessage(decodeString(""),
                                 decodeString("")),
                      getMessage(decodeString(""),
                                 decodeString("")));
            (new calypso.Configuration.AppConfig()).setReadOnly(true);
            AppState.setChangedWithMessage(true,
                decodeString(""));
            if (strictMode)
            {
                this.setVisible(false);
            }
        }
        else
        {
            // Success hides the dialog, which releases a caller blocked on the modal setVisible.
            this.setVisible(false);
        }

        logger.exiting(this.getClass().getName(), decodeString(""),
                       new Boolean(result));
    }


    /**
     * Delegates to the parent frame; when no parent is set, the caller gets an empty vector
     * instead of null.
     */
    public Vector getConfigVector()
    {
        if (parent != null)
        {
            return parent.getConfigVector();
        }
        return new Vector(0);
    }


    /**
     * @return 2 for the group's second option, else 1
     */
    private int getSelectedCode(ButtonGroup aGroup)
    {
        // getSelection returns null for a group with no selected button, which would throw here;
        // initPortDefaults selects one button in each port group.
        if (aGroup.getSelection().getActionCommand().equals(decodeString("")))
        {
            return 2;
        }
        return 1;
    }


    /**
     * Maps the selected scope command to 2 or 3 for the two matching constants and to 1 otherwise;
     * validateAndSave stores the result as text in column 16.
     */
    private int getScopeIndex()
    {
        String cmd = scopeGroup.getSelection().getActionCommand();
        if (cmd.equals(decodeString("")))
        {
            return 2;
        }
        if (cmd.equals(decodeString("")))
        {
            return 3;
        }
        return 1;
    }


    /**
     * Same scheme with codes 2 to 4, and 1 when no constant matches; validateAndSave compares the
     * code with column 0.
     */
    private int getAuthMode()
    {
        String cmd = authGroup.getSelection().getActionCommand();
        if (cmd.equals(decodeString("")))
        {
            return 2;
        }
        if (cmd.equals(decodeString("")))
        {
            return 3;
        }
        if (cmd.equals(decodeString("")))
        {
            return 4;
        }
        return 1;
    }


    private void checkHostLength()
    {
        int len = hostField.getText().trim().length() == 0 ? 0 : 1;
    }


    /**
     * Enables the fields that depend on the changed field.
     */
    void applyTabMode(int mode)
    {
        // While strictMode is false, each mode updates one link of the field chain. MODE_NEW
        // enables the replica controls and base DN when the host has text, MODE_EDIT enables the
        // user DN when the base DN has text, and MODE_VIEW enables the bind DN when the user DN
        // has text. Any other value changes nothing.
        boolean quirk = strictMode;
        boolean enable;

        switch (mode)
        {
            case MODE_NEW:
                // The text is trimmed first, so a host of only spaces counts as blank and disables
                // the dependent fields.
                enable = hostField.getText().trim().length() != 0;
                enableReplica(enable);
                enableBaseDn(enable);
                if (quirk)
                {
                    break;
                }
                return;
            case MODE_EDIT:
                break;
            case MODE_VIEW:
                enable = userDnField.getText().trim().length() != 0;
                enableBindDn(enable);
                return;
            default:
                return;
        }

        enable = baseDnField.getText().trim().length() != 0;
        enableUserDn(enable);
        if (!quirk)
        {
            return;
        }

        enable = userDnField.getText().trim().length() != 0;
        enableBindDn(enable);
    }


    /**
     * Enabling cascades only while text exists: an enabled base DN with text enables the user DN,
     * which passes the same test on to the bind DN. Otherwise both lower fields are disabled; e.g.
     * enable true with a blank base DN disables user DN and bind DN.
     */
    void enableBaseDn(boolean enable)
    {
        baseDnField.setEnabled(enable);

        if (enable && baseDnField.getText().trim().length() > 0)
        {
            enableUserDn(enable);
            if (!strictMode)
            {
                return;
            }
        }
        enableUserDn(false);
    }


    /**
     * Same rule one level down: the bind DN is enabled only when the user DN is enabled and holds
     * non-blank text.
     */
    void enableUserDn(boolean enable)
    {
        userDnField.setEnabled(enable);

        if (enable && userDnField.getText().trim().length() > 0)
        {
            enableBindDn(enable);
            if (!strictMode)
            {
                return;
            }
        }
        enableBindDn(false);
    }


    void enableBindDn(boolean enable)
    {
        bindDnField.setEnabled(enable);
    }


    /**
     * The replica host, both replica port buttons and the replica port field are always switched
     * together.
     */
    void enableReplica(boolean enable)
    {
        replicaHostField.setEnabled(enable);
        replicaPlainRadio.setEnabled(enable);
        replicaSslRadio.setEnabled(enable);
        replicaPortField.setEnabled(enable);
    }


    private void showProgress()
    {
        // Builds the progress dialog from two bundle texts, shows it and runs it as a Runnable on
        // a new thread; finishSave later calls stop on it.
        progressDialog = new calypso.Utilities.progress.ProgressDialog(null, getMessage(
            decodeString(""),
            decodeString("")),
                                                                      false,
                                                                      getMessage(
            decodeString(""),
            decodeString("")),
                                                                      1000L);
        progressDialog.setVisible(true);
        Thread t = new Thread(progressDialog);
        t.start();
    }


    /**
     * @param hostname String hostname
     * @return true if the value contains exactly three dots
     */
    protected boolean isValidAddress(String hostname)
    {
        boolean quirk = strictMode;

        if (hostname.length() == 0)
        {
            return false;
        }
        if (hostname.endsWith("."))
        {
            return false;
        }

        int numberOfDots = 0;

        boolean flag = !quirk;

        int i = 0;

        // flag alternates between an end-of-text test and a step that counts one character, so
        // every character is examined once before the dot count is judged.
        while (true)
        {
            if (flag)
            {
                if (i >= hostname.length())
                {
                    if (numberOfDots != 3)
                    {
                        return false;
                    }
                    return true;
                }

            }
            else
            {
                if (hostname.charAt(i) == '.')
                {
                    numberOfDots++;
                }
                i++;
                flag = true;
                continue;
            }
            flag = false;
        }

    }


    /**
     * @return true if every token of the value splits into exactly two parts
     */
    private boolean isValidFilter(String filter)
    {
        // StringTokenizer drops empty tokens, so "a=b,,c=d" yields two parts and "a==b" splits
        // into the two pieces "a" and "b"; "a=b=c" gives three pieces and fails.
        StringTokenizer filterTokens =
            new StringTokenizer(filter, ",");

        boolean quirk = !strictMode;

        // While strictMode is false, the loop first asks whether another part exists and returns
        // true when none is left, then checks that part. So empty text passes, "cn=x,ou=y" passes,
        // and "cn" fails with one piece.
        while (true)
        {
            if (quirk)
            {
                if (filterTokens.hasMoreTokens())
                {
                    quirk = false;
                }
                else
                    return true;

            }
            else
            {
                String tmp = filterTokens.nextToken();
                StringTokenizer attrTokens =
                    new StringTokenizer(tmp, "=");
                int tokens = attrTokens.countTokens();

                if (tokens != 2)
                {
                    return false;
                }
                quirk = true;
            }
        }

    }


    /**
     *
     * @param title String title of the error dialog
     * @param error String error to be shown
     */
    private void showError(String title, String error)
    {
        // Shows a modal error box owned by this dialog; every rejection in validateAndSave and the
        // failure in finishSave use it.
        JOptionPane.showMessageDialog(this, error, title,
                                      JOptionPane.ERROR_MESSAGE);
    }


    /**
     * Opens the file configured for the selected tab in the browser.
     */
    private void showHelp()
    {
        try
        {
            Browser.init();
            // The key is a fixed prefix plus the selected tab index, e.g. tab 2 appends "2", so
            // each tab has its own entry; the bundle value is used as a file path.
            String prop = decodeString("") +
                tabbedPane.getSelectedIndex();
            File helpFile = new File(getMessage(prop, decodeString("")));
            String url = helpFile.toURL().toString();

            // A missing file is turned into an exception, so the catch below shows its message in
            // an error box instead of opening the browser.
            if (!helpFile.exists())
            {
                throw new Exception(decodeString("") + helpFile.getAbsoluteFile() + "");
            }

            Browser.displayURL(url);
        }
        catch (Exception e)
        {
            logWarning(decodeString("") + e.getMessage());
            JOptionPane.showMessageDialog(this,
                                          e.getMessage(),
                                          messages.getString(decodeString("")),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }


    /**
     * @return the bundle text for the key, or the default if it is missing
     */
    private String getMessage(String name, String defString)
    {
        // Any lookup failure, such as a missing key, is logged and answered with the caller's
        // default text.
        try
        {
            return messages.getString(name);
        }
        catch (Exception e)
        {
            logWarning(decodeString("") + e.getMessage());
            return defString;
        }
    }


    /**
     * Writes at INFO level; the failure messages of loadSettings, validateAndSave, startSaveTask,
     * showHelp and getMessage go through here.
     */
    private void logWarning(String aString)
    {
        logger.info(aString);
    }


    /**
     * Opens the dialog with a new frame and no connection.
     *
     * @param args array of string to be passed while invoking
     * from the command line
     * @throws HeadlessException the dialog cannot be invoked
     * in non-graphics environment
     */
    public static void main(String[] args)
        throws HeadlessException
    {
        // Runs the dialog stand-alone with a new MainFrame and a null connection: the settings
        // query throws, the error is logged, and the fields keep their defaults.
        LdapSettingsDialog dlg = new LdapSettingsDialog(new MainFrame(), null);
        dlg.setVisible(true);
    }


    /**
     * Substitutes a message into the texts of three auth radio buttons,
     * depending on message 652.
     */
    private void fixButtonTexts()
    {
        String suffix = getMessage(decodeString(""),
                                   decodeString(""));

        boolean oldVersion = false;
        String vString = Messages.getText(652);

        // indexOf returns -1 when the marker is absent from the upper-cased text, and only then
        // are the labels changed.
        if (vString.toUpperCase().indexOf(decodeString("")) == -1)
        {
            oldVersion = true;
        }

        if (oldVersion)
        {
            // replaceAll reads its first argument as a regular expression and replaces every match
            // with the suffix; the simple-authentication label is left as it is.
            noAuthRadio.setText(
                noAuthRadio.getText().replaceAll(decodeString(""),
                                                 suffix));
            strongAuthRadio.setText(
                strongAuthRadio.getText().replaceAll(decodeString(""),
                suffix));
            sslAuthRadio.setText(
                sslAuthRadio.getText().replaceAll(decodeString(""),
                                                  suffix));
        }
    }


    // Accessors used by the listener classes of this package.
    static boolean validateFrom(LdapSettingsDialog dlg)
    {
        // Lets other classes of the package run the private validation and save and receive its
        // true or false result.
        return dlg.validateAndSave();
    }


    static void showHelpFrom(LdapSettingsDialog dlg)
    {
        // Package access to the private help display, which opens the file configured for the
        // selected tab.
        dlg.showHelp();
    }


    static void setTabsEnabledFrom(LdapSettingsDialog dlg, boolean enable)
    {
        // Package access to enableTabs, which switches the server and search tabs together.
        dlg.enableTabs(enable);
    }

    // XOR-decodes an obfuscated string literal; the first character is
    // always processed, even for strings shorter than two characters.
    private static String decodeString(String value)
    {
        char[] c = value.toCharArray();
        if (c.length == 0) return "";
        int n = c.length;

        int i = 0;

        do
        {
            int key;
            // The key repeats every five characters, so positions 0, 5 and 10 share one key and
            // positions 4 and 9 take the default case. Running the method twice gives back the
            // input, because XOR with the same key reverses itself.
            switch (i % 5)
            {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 91;
                    break;
            }
            c[i] ^= key;
            i++;
        }
        while (i < n);

        return new String(c);
    }
}
