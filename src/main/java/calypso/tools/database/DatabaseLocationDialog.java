package calypso.tools.database;

import calypso.Utilities.AppUtilities;
import calypso.Utilities.progress.ProgressDialog;
import calypso.DatabaseConnection;
import calypso.BaseDialog;
import calypso.MainFrame;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Dialog for choosing the database directory for an upgrade, a new database
 * or a restore.<p>
 *
 * The dialog presents a text field showing the currently selected directory
 * and a button that opens a file chooser to pick another one.
 */
public class DatabaseLocationDialog extends JDialog {

    ResourceBundle labels = ResourceBundle.getBundle(
                                    decodeString(""));
    ResourceBundle messages = ResourceBundle.getBundle(
                                    decodeString(""));

    private Logger logger = Logger.getLogger(
                                    decodeString(""));
    //
    // Panels and components
    JPanel mainPanel = new JPanel();
    JPanel centerPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    FlowLayout buttonLayout = new FlowLayout();
    JButton confirmButton = new JButton();
    JButton helpButton = new JButton();
    JButton cancelButton = new JButton();
    JPanel pathPanel = new JPanel();
    JTextField pathField = new JTextField(30);
    JButton browseButton = new JButton();

    TitledBorder panelBorder;
    DatabaseConnection dataSource = null;

    MainFrame owner = null;

    /**
     * Default path property indicator.
     */
    public final static String defaultPathKey = "";

    /**
     * New install property indicator.
     */
    public final static String installKey = "";

    /**
     * Upgrade/New/Restore indicators.
     */
    public final static String upgradeKey = "";
    public final int MODE_NEW = 0;
    public final int MODE_EXISTING = 1;
    public final int MODE_RESTORE = 2;

    /**
     * Defines the Progress Dialog to show while the upgrade and restore are in
     * progress.
     */
    ProgressDialog progressDialog;

    /** The root for our action. */
    private File selectedFile;

    /**
     * Set to true if the user confirmed the selection.
     */
    private boolean confirmed = false;

    /**
     * Indicator to identify whether we are putting up the Upgrade or New
     * install form.
     */
    private int mode = MODE_EXISTING;

    /**
     * Path to the application help page describing this dialog
     */
    private String helpPath = decodeString("");

    BorderLayout borderLayout = new BorderLayout();
    GridBagLayout centerLayout = new GridBagLayout();
    ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * Border for the path panel.
     */
    TitledBorder pathBorder;

    JLabel titleLabel = new JLabel();
    JLabel pathLabel = new JLabel();
    GridBagLayout pathLayout = new GridBagLayout();

    /**
     * Control flag; when set, the branches of the dialog fall through to the
     * following checks instead of returning.
     */
    public static boolean skipChecks;

    /**
     * Allocates a <code>DatabaseLocationDialog</code> object.  The creation of
     * of the dialog populates the fields based on the mode.
     *
     * @param   owner    frame rendering the request for the dialog
     * @param   ds    the database connection used to store the chosen path
     * @param   mode     indicates what mode the dialog operates in: upgrade or
     *                   New Database/Restore
     */
    public DatabaseLocationDialog(MainFrame owner, DatabaseConnection
                                        ds, int mode) {

        super(owner,true);
        boolean initialFlag = skipChecks;

        try {
            FileHandler handler = AppUtilities.configureHandler();
            logger.addHandler(handler);
            logger.setLevel(handler.getLevel());
            logger.entering(this.getClass().getName(), decodeString(""));

            this.owner = owner;
            this.mode = mode;
            this.dataSource = ds;

            applyMode();
            layoutComponents();
            setActionCommands();
            loadSavedPath();
            registerListeners();
            pack();

            logger.exiting(this.getClass().getName(), decodeString(""));
        } catch (Exception ex) {
            logInfo(ex.toString() + decodeString(""));
            logger.throwing(this.getClass().getName(),
                      decodeString(""), ex);
            ex.printStackTrace();
        } // end try

        if (BaseDialog.state != 0) {
            skipChecks = !initialFlag;
        } // end if

    } // end constructor

    /**
     * Sets up the components of the dialog.  The components are layed out and
     * the dialog's properties are set.
     */
    private void layoutComponents() throws Exception {

        mainPanel.setLayout(borderLayout);
        centerPanel.setLayout(centerLayout);
        buttonPanel.setLayout(buttonLayout);
        confirmButton.setText(lookupMessage(
                decodeString(""),
                decodeString("")));
        confirmButton.addActionListener(new
                calypso.tools.database.DelegatingActionListener(this));
        helpButton.setText(lookupLabel(
                decodeString(""),
                decodeString("")));
        cancelButton.setText(lookupLabel(
                decodeString(""), decodeString("")));

        pathPanel.setLayout(pathLayout);
        pathField.setText("");

        browseButton.setText(lookupLabel(
                decodeString(""), decodeString("")));

        // Border	
        centerPanel.setBorder(panelBorder);
        pathPanel.setBorder(pathBorder);
        pathLabel.setText(lookupMessage(
                decodeString(""),
                decodeString("")));


        //
        // Layout the dialog
        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
        mainPanel.add(centerPanel, java.awt.BorderLayout.CENTER);


        centerPanel.add(pathPanel, new GridBagConstraints(
                0, 1, 1, 3, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(3, 0, 0, 0), 139, 3));

        buttonPanel.add(confirmButton, null);
        buttonPanel.add(helpButton, null);
        buttonPanel.add(cancelButton, null);
        mainPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);
        pathPanel.add(pathLabel, new GridBagConstraints(0, 0, 1, 1,
                 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(17, 3, 11, 0), 6, -1));
        pathPanel.add(pathField,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(17, 0, 3, 0), 2, 2));
        pathPanel.add(browseButton,
                new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(17, 0, 3, 6), 6, 0));

    } // end layoutComponents

    /**
     * Processes the response of an action event signaling the user wants to
     * upgrade the database, retore it, or simply use this directory.  Depending
     * on what task the user wants to do, this will perform the required
     * verifications and if satisfied, continue.
     *
     * @param e instance of the event fired
     */
    void onConfirm(ActionEvent e) {
        if (confirmButton.getActionCommand().equals(
                    decodeString(""))) {
            installDatabase();
            if (!skipChecks) return;
        } // end if

        if (confirmButton.getActionCommand().equals(
                    "existing")) {
                if (askConfirmation() == false) return;
                acceptCurrentPath();
            if (!skipChecks) return;
        } // end if

        if (askConfirmation()) {
            acceptPath();
        } // end if

    } // end onConfirm()

    /**
     * Registers all the listeners that must respond to the user's actions in
     * the dialog.
     */
    private void registerListeners() {
        browseButton.addActionListener(new
                calypso.tools.database.FirstButtonListener(this));
        helpButton.addActionListener(new
                calypso.tools.database.SecondButtonListener(this));
        cancelButton.addActionListener(new
                calypso.tools.database.ThirdButtonListener(this));
        pathField.getDocument().addDocumentListener(new
                calypso.tools.database.DocumentUpdateListener
                                    (this));
    } // end registerListeners

    /**
     * Sets the action commands according to the mode in which the dialog is.
     */
    private void setActionCommands() {
        if (this.mode == MODE_NEW) {
            confirmButton.setActionCommand(
                    decodeString(""));
            if (!skipChecks) return;
        } // end if

        if (this.mode == MODE_RESTORE) {
            confirmButton.setActionCommand(
                    decodeString(""));
            if (!skipChecks) return;
        } // end if

        confirmButton.setActionCommand("existing");
    } // end setActionCommands()

    /**
     * Opens the JFileChooser to select a directory to work on, starting in the
     * currently selected directory.
     */
    private void openFileChooser() {
            JFileChooser fileChooser = new JFileChooser();
            new calypso.Network.SoftwareUpgrades.FileChooserSetup();
            fileChooser.setCurrentDirectory(selectedFile);
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            fileChooser.setApproveButtonText(lookupMessage(
                        decodeString(""),
                        decodeString("")));
            if (fileChooser.showOpenDialog(owner) ==
                          JFileChooser.APPROVE_OPTION) {
                selectedFile = fileChooser.getSelectedFile();
                pathField.setText(selectedFile.getAbsolutePath());
            } // end if
    } // end openFileChooser()

    /**
     * Checks the directory selected for our benefit.  Tests that all the files
     * we want to upgrade are here.
     *
     * @param   f   the directory we're presently focused on
     *
     * @return  <code>true</code> if the directory exists and holds all the
     *          expected files, <code>false</code> otherwise.
     */
    private boolean hasDatabaseFiles(File f) {

        if (f.exists() == false) return false;

        File dbFile = null;
        dbFile = new File(f.getAbsolutePath() + File.separator +
                        "calypsodb.properties");
        if (dbFile.exists() == false) return false;
        dbFile = new File(f.getAbsolutePath() + File.separator +
                         "calypsodb.script");
        if (dbFile.exists() == false) return false;
        dbFile = new File(f.getAbsolutePath() + File.separator +
                         decodeString(""));
        if (dbFile.exists() == false) return false;
        dbFile = new File(f.getAbsolutePath() + File.separator +
                         decodeString(""));
        if (dbFile.exists() == false) return false;

        return true;

    } // end hasDatabaseFiles

    /**
     * Checks the directory selected for our benefit.  Tests whether the
     * directory selected is the same as the default property value.
     *
     * @param   f   the directory we're presently focused on
     *
     * @return  <code>true</code> if the directory provided is the default
     *          directory, <code>false</code> otherwise.
     */
    private boolean isDefaultLocation(File f) {
        File defFile = new File(System.getProperty("user.home"));
        System.out.println(decodeString("") + f.getAbsolutePath() + "");
        System.out.println(decodeString("") + defFile.getAbsolutePath() + "");
        return defFile.equals(f);
    } // end

    /**
     * Loads a previously chosen directory from the database.  If the loading
     * does not complete successfully, use the default path provided by the
     * property file.
     */
    private void loadSavedPath() {
        try {
            Vector results = new Vector(1);
            String preferenceName = decodeString("") +
                                    confirmButton.getActionCommand() +
                                    decodeString("");
            results.add(decodeString(""));
            results = dataSource.queryRows(decodeString("") +
                           preferenceName + "",
                           results);
            if (results.size() == 1) selectedFile = new File(
                    ((Vector) results.get(0)).get(0).toString());
            if ((results.size() != 1) || skipChecks) {
                selectedFile = new File(System.getProperty("user.home"));
                dataSource.deleteRow(decodeString("") +
                                     preferenceName + decodeString(""));
                persistPath();
            } // end if
        } catch (Exception ex) {
            System.out.println(decodeString("") + ex.getMessage());
            selectedFile = new File(System.getProperty("user.home"));
        } // end try

        pathField.setText(selectedFile.getAbsolutePath());
        pathField.moveCaretPosition(0);

    } // end loadSaveFile

    /**
     * Stores the path selected in the database.  This allows persistence of
     * the preference for this application.
     */
    private void persistPath() {
        //
        // Flush out not needed data
        String root = selectedFile.toURI().toString()
                                  .trim().replaceAll(decodeString(""), " ");
        if (root.endsWith(decodeString(""))) root = root.substring(0,
                    root.indexOf(decodeString("")));

        String preferenceName = decodeString("") +
                                confirmButton.getActionCommand() +
                                decodeString("");
        try {
            dataSource.deleteRow(decodeString("") +
                                 AppUtilities.escapeSql(
                                     root.substring(root.indexOf("") + 1)) +
                                 decodeString("") +
                                 AppUtilities.escapeSql(preferenceName) + "");
        } catch (Exception ex) {
            System.out.println(decodeString("") + ex.getMessage());
        } // end try

    } // end persistPath

    /**
     * Returns a localised string associated with the mode in which the dialog
     * works for showing in JOptionPanes.
     *
     * @return  the descriptive title for the dialog
     */
    private String getDialogTitle() {
        if (confirmButton.getActionCommand().equals(
                    decodeString(""))) {
            return lookupMessage(
                        decodeString(""),
                        decodeString(""));
        }
        if (confirmButton.getActionCommand().equals(
                    decodeString(""))) {
            return lookupMessage(
                        decodeString(""),
                        decodeString(""));
        }
        return lookupMessage(
                    decodeString(""),
                    decodeString(""));
    } // end getDialogTitle

    /**
     * Brings up the progress dialog to show the progress of the installation
     * or restore.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(null,
                                            getDialogTitle(), false,
                                            decodeString(""), 5000L);
        progressDialog.setVisible(true);
        new Thread(progressDialog).start();
    } // end showProgress

    /**
     * Displays a message to show whether the upgrade, restore or install
     * succeeded.
     *
     * @param   result  <code>true</code> if the task succeeded,
     *                  <code>false</code> otherwise
     * @param   msg     message from the task; not shown
     */
    private void showResult(boolean result, String msg) {
        if (progressDialog != null) {
            progressDialog.stop();
            progressDialog = null;
        } // end if
        this.setEnabled(true);
        String title = getDialogTitle();
        String resultMessage = lookupMessage(
                    decodeString(""),
                    decodeString(""));
        if (result == false) {
            resultMessage = lookupMessage(
                        decodeString(""),
                        decodeString(""));
        } // end if
        JOptionPane.showMessageDialog(this, resultMessage, title,
                JOptionPane.INFORMATION_MESSAGE);

    } // end showResult

    /**
     * Prepares the directory provided by the user and starts the background
     * task for the install or restore, showing its progress.
     */
    private void installDatabase() {

        //
        // Check the path entered
        String path = pathField.getText().trim();
        boolean networkPath = true;
        int idx = path.indexOf(":");
        if (idx != -1) {
            if ((idx + 1 < path.length()) &&
                ((path.charAt(idx + 1) == '\\') ||
                (path.charAt(idx + 1) == '/'))) {
                networkPath = false;
            } // end if
        } else networkPath = false;
        Object[] options = { lookupLabel(
                    decodeString(""),
                    decodeString("")),
                             lookupLabel(
                    decodeString(""), decodeString(""))
        };
        if ((path.length() == 0) || (networkPath)) {
            JOptionPane.showMessageDialog(this,
                                          lookupMessage(
                        decodeString(""),
                        decodeString("")),
                                          getDialogTitle(),
                                          JOptionPane.ERROR_MESSAGE);
            return;
        } // end if

        //
        // Check the file name is reasonable
        if (selectedFile.getAbsolutePath().trim().equals(path) == false) {
            selectedFile = new File(path);
        } // end if

        selectedFile.toString();
        if (selectedFile.isFile()) {
            JOptionPane.showMessageDialog(this,
                                          lookupMessage(
                        decodeString(""),
                        decodeString("")),
                                          getDialogTitle(),
                                          JOptionPane.ERROR_MESSAGE);
            return;
        } // end if

        if (selectedFile.equals(new File(System.getProperty("user.home")))) {
            JOptionPane.showMessageDialog(this,
                                          lookupMessage(
                        decodeString(""),
                        decodeString("")),
                                          getDialogTitle(),
                                          JOptionPane.ERROR_MESSAGE);
            return;
        } // end if

        if ((selectedFile.exists() == true)
                && (directoryHasDatabase())) {
            if (JOptionPane.showOptionDialog(this,
                                             lookupMessage(
                        decodeString(""),
                        decodeString("")),
                                             getDialogTitle(),
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.QUESTION_MESSAGE,
                                             null,
                                             options,
                                             options[0]) != JOptionPane.YES_OPTION) {
                logger.exiting(this.getClass().getName(),
                               decodeString(""));
                return;
            } // end if
        } else if (selectedFile.exists() == false) {
            if (JOptionPane.showOptionDialog(this,
                                             lookupMessage(
                        decodeString(""),
                        decodeString("")),
                                             getDialogTitle(),
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.WARNING_MESSAGE,
                                             null,
                                             options,
                                             options[0]) != JOptionPane.YES_OPTION) {
                logger.exiting(this.getClass().getName(),
                               decodeString(""));
                return;
            } // end if

            if (selectedFile.mkdirs() == false) {
                JOptionPane.showMessageDialog(this,
                                              lookupMessage(
                            decodeString(""),
                            decodeString("")),
                                              getDialogTitle(),
                                              JOptionPane.ERROR_MESSAGE);
                logInfo(lookupMessage(
                        decodeString(""),
                        decodeString("")));
                return;
            } // end if

        } // end if

        this.setEnabled(false);
        showProgress();

        //
        // Save the path
        persistPath();

        //
        // Flush the connection
        try {
            dataSource.commit();
        } catch (Exception ex) {
            if (JOptionPane.showOptionDialog(this,
                                             lookupMessage(
                        decodeString(""),
                        decodeString("")),
                                             getDialogTitle(),
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.WARNING_MESSAGE,
                                             null,
                                             options,
                                             options[0]) != JOptionPane.YES_OPTION) {
                progressDialog.stop();
                progressDialog = null;
                this.setEnabled(true);
                logger.exiting(this.getClass().getName(),
                               decodeString(""));
                return;
            } // end if
        } // end try

        //
        // Install the database.
        boolean endsWithSeparator = path.endsWith(File.separator);
        if (endsWithSeparator == false)
            path = path + File.separator + "calypsodb.properties";
        if (endsWithSeparator || skipChecks)
            path = path + "calypsodb.properties";
        FileBackupTask bkpTask = new FileBackupTask(progressDialog,
                                                    path,
                                                    (mode == MODE_RESTORE) ? FileBackupTask.MODE_COPY : FileBackupTask.MODE_SYNC);
        bkpTask.addListener(new calypso.tools.database.StatusForwarder(this));
        new Thread(bkpTask).start();

    } // end installDatabase

    /**
     * Determines whether the directory selected is a database location.  The
     * method verifies whether the directory selected contains database files.
     *
     * @return  <code>true</code> if the directory has a database,
     *          <code>false</code> otherwise.
     */
    private boolean directoryHasDatabase() {
        if ((selectedFile == null) || (selectedFile.isFile())) return false;
        java.lang.String fileNames[] = selectedFile.list();
        String list = "calypsodb.properties calypsodb.script calypsodb.data calypsodb.log";
        if (fileNames != null) {
            int i = 0;
            while (i < fileNames.length) {
                if (list.indexOf(fileNames[i]) == -1) {
                    i++;
                    continue;
                } else
                return true;
            } // end while
        } // end if
        return false;
    } // end directoryHasDatabase

    /**
     * Accepts the path provided by the user when they decide to upgrade,
     * restore or accept the directory as the install location.  This verifies
     * that the directory provided still has the files that the upgrade will
     * process.
     */
    private void acceptPath() {
        File directory = new File(pathField.getText().trim());
        if (directory.isFile()) {
            JOptionPane.showMessageDialog(this,
                                          lookupMessage(
                        decodeString(""),
                        decodeString("")),
                                          getDialogTitle(),
                                          JOptionPane.ERROR_MESSAGE);
            return;
        } // end if

        if (selectedFile.getAbsolutePath().equals
                                    (directory.getAbsolutePath()) == false) {
            if (hasDatabaseFiles(directory) == false) {
                showMessage(lookupMessage(
                        decodeString(""),
                        decodeString("")));
                return;
            } // end if
            if (isDefaultLocation(directory)) {
                showMessage(lookupMessage(
                        decodeString(""),
                        decodeString("")));
                return;
            } // end if

            selectedFile = directory;
            if (skipChecks == false) {
                confirmed = true;
                persistPath();
                hideDialog();
                return;
            } // end if
        } // end if

        if (isDefaultLocation(selectedFile)) {
            showMessage(lookupMessage(
                        decodeString(""),
                        decodeString("")));
            return;
        } // end if

        if (hasDatabaseFiles(directory) == false) {
            showMessage(lookupMessage(
                        decodeString(""),
                        decodeString("")));
            return;
        } // end if
        confirmed = true;
        persistPath();
        hideDialog();
    } // end acceptPath

    /**
     * Accepts the path for the upgrade.  This verifies that a changed path
     * still has the database files and that the path is not the default
     * location, then stores the path and hides the dialog.
     */
    private void acceptCurrentPath() {
        File directory = new File(pathField.getText().trim());
        if (directory.isFile()) {
            JOptionPane.showMessageDialog(this,
                                          lookupMessage(
                        decodeString(""),
                        decodeString("")),
                                          getDialogTitle(),
                                          JOptionPane.ERROR_MESSAGE);
            return;
        } // end if

        if (selectedFile.getAbsolutePath().equals
                                    (directory.getAbsolutePath()) == false) {
            if (hasDatabaseFiles(directory) == false) {
                showMessage(lookupMessage(
                        decodeString(""),
                        decodeString("")));
                return;
            } // end if
            if (isDefaultLocation(directory)) {
                showMessage(lookupMessage(
                        decodeString(""),
                        decodeString("")));
                return;
            } // end if

            selectedFile = directory;
            if (skipChecks == false) {
                confirmed = true;
                persistPath();
                hideDialog();
                return;
            } // end if
        } // end if

        if (isDefaultLocation(selectedFile)) {
            showMessage(lookupMessage(
                        decodeString(""),
                        decodeString("")));
            return;
        } // end if

        confirmed = true;
        persistPath();
        hideDialog();

    } // end acceptCurrentPath

    /**
     * Hides the dialog from the user and allows the proceeding operation to
     * continue.
     */
    private void hideDialog() {
        setVisible(false);
    } // end hideDialog

    /**
     * Returns whether the user has accepted the selected directory.
     *
     * @return <code>true</code> if the user confirmed the path,
     *         <code>false</code> otherwise.
     */
    public boolean isConfirmed() {
        return confirmed;
    } // end isConfirmed

    /**
     * Returns the path of the directory the user has selected, taken from its
     * URI.
     *
     * @return      the selected path
     */
    public String getSelectedPath() {
        String root = selectedFile.toURI().toString()
                                  .replaceAll(decodeString(""), " ");
        if (root.endsWith(decodeString("")) == false) {
            return root.substring(root.indexOf("") + 1) + decodeString("");
        } else return root.substring(root.indexOf("") + 1);
    } // end getSelectedPath

    /**
     * Fixes the aspect of the dialog to work with respect to the mode
     * selected.  Sets the title, the elements that must act-upon and uses the
     * titles of each button and the panels inside the dialog.
     */
    private void applyMode() {
        if (this.mode == MODE_EXISTING) {
            setupUpgradeMode();
            if (!skipChecks) return;
        } // end if

        if (this.mode == MODE_NEW) {
            setupNewMode();
            if (!skipChecks) return;
        } // end if

        if (this.mode == MODE_RESTORE) {
            setupRestoreMode();
        } // end if
    } // end applyMode()

    /**
     * Sets up the New Database form.  The method sets the dialog title, the
     * borders and the help for the New Database form.
     */
    private void setupNewMode() {
        setTitle(lookupMessage(
                    decodeString(""),
                    decodeString("")));

        pathBorder = new TitledBorder(
                            BorderFactory.createEtchedBorder(
                                Color.white, new Color(148, 145,
                                                       140)),
                            lookupMessage(
                    decodeString(""),
                    decodeString("")));
        panelBorder = new TitledBorder(
                            BorderFactory.createEtchedBorder(
                                Color.white, new Color(148, 145,
                                                       140)),
                            lookupMessage(decodeString(""),
                                          decodeString("")));
        helpPath = lookupMessage(
                    decodeString(""),
                    decodeString(""));
    } // end setupNewMode

    /**
     * Sets up the Upgrade Database form.  The method sets the dialog title,
     * the borders and the help for the Upgrade Database form.
     */
    private void setupUpgradeMode() {
        setTitle(lookupMessage(
                    decodeString(""),
                    decodeString("")));
        pathBorder = new TitledBorder(
                            BorderFactory.createEtchedBorder(
                                Color.white, new Color(148, 145,
                                                       140)),
                            lookupMessage(
                    decodeString(""),
                    decodeString("")));
        panelBorder = new TitledBorder(
                            BorderFactory.createEtchedBorder(
                                Color.white, new Color(148, 145,
                                                       140)),
                            lookupMessage(decodeString(""),
                                          decodeString("")));
        helpPath = lookupMessage(
                    decodeString(""),
                    decodeString(""));
    } // end setupUpgradeMode

    /**
     * Sets up the Restore Database form.  The method sets the dialog title,
     * the borders and the help for the Restore Database form.
     */
    private void setupRestoreMode() {

        setTitle(lookupMessage(
                    decodeString(""),
                    decodeString("")));
        pathBorder = new TitledBorder(
                            BorderFactory.createEtchedBorder(
                                Color.white, new Color(148, 145,
                                                       140)),
                            lookupMessage(
                    decodeString(""),
                    decodeString("")));
        panelBorder = new TitledBorder(
                            BorderFactory.createEtchedBorder(
                                Color.white, new Color(148, 145,
                                                       140)),
                            lookupMessage(decodeString(""),
                                          decodeString("")));

        helpPath = lookupMessage(
                    decodeString(""),
                    decodeString(""));

    } // end setupRestoreMode

    /**
     * Initiates the help page for the Database form.
     */
    private void openHelpPage() {

        try {
            Browser.init();
            java.io.File helpFile = new File(helpPath);
            String helpURL = helpFile.toURL().toString();
            if (helpFile.exists() == false) {
                throw new Exception(decodeString("") +
                        helpFile.getAbsoluteFile() + "");
            } // if

            logInfo(decodeString("") + helpURL);
            Browser.displayURL(helpURL);
        } catch (Exception ex) {
            logInfo(decodeString("") + ex.getMessage());
            JOptionPane.showMessageDialog(this, ex.getMessage(),
                                          "",
                                          JOptionPane.ERROR_MESSAGE);
        } // end try

    } // end openHelpPage

    /**
     * Displays a short message to notify the user of a condition.
     *
     * @param   message the message itself
     */
    private void showMessage(String message) {
        JOptionPane.showMessageDialog(this, message, getDialogTitle(),
                                      JOptionPane.ERROR_MESSAGE);
    } // end

    /**
     * Looks-up a label represented by the key in this instance's resource
     * bundle and returns a String representation of the keyed value.  If the
     * lookup cannot be performed, the method returns defaultValue.
     *
     * @param   key a string to use to index into the resource bundle
     * @param   defaultValue value to return if key doesn't exist in resources
     *          or the resource bundle is not initialized properly
     */
    private String lookupLabel(String key, String defaultValue) {
        logger.entering(this.getClass().getName(), decodeString(""),
                        new Object[] { key, defaultValue });
        String returnValue = null;
        try {
            returnValue = labels.getString(key);
        } catch (Exception ex) {
            logInfo(decodeString("") + ex.getMessage());
            logger.exiting(this.getClass().getName(), decodeString(""),
                           defaultValue);
            return defaultValue;
        } // end try
        logger.exiting(this.getClass().getName(), decodeString(""),
                       returnValue);
        return returnValue;
    } // end lookupLabel

    /**
     * Enables or disables the confirm button depending on whether the user
     * has entered a path.
     */
    private void updateButtonState() {

        String path = pathField.getText().trim();
        confirmButton.setEnabled(path.length() != 0);

    } // end updateButtonState()

    /**
     * Looks-up a message represented by the key in this instance's resource
     * bundle and returns a String representation of the keyed value.  If the
     * lookup cannot be performed, the method returns msg.
     *
     * @param   key a string to use to index into the resource bundle
     * @param   msg value to return if key doesn't exist in resources
     *          or the resource bundle is not initialized properly
     */
    private String lookupMessage(String key, String msg) {
        logger.entering(this.getClass().getName(), decodeString(""),
                        new Object[] { key, msg });
        String returnValue = null;
        try {
            returnValue = messages.getString(key);
        } catch (Exception ex) {
            logInfo(decodeString("") + ex.getMessage());
            logger.exiting(this.getClass().getName(), decodeString(""),
                           msg);
            return msg;
        } // end try
        logger.exiting(this.getClass().getName(), decodeString(""),
                       returnValue);
        return returnValue;
    } // end lookupMessage

    /**
     * Logs the given message at info level.
     *
     * @param msg message to log
     */
    private void logInfo(String msg) {
        logger.info(msg);
    } // end logInfo

    /**
     * Asks the user whether they really want to use the path to upgrade.
     *
     * @return  <code>true</code> if the user accepts the use of the selected
     *          path, <code>false</code> otherwise
     */
    private boolean askConfirmation() {
        pathField.getText().trim();
        Object[] options = { lookupLabel(
                    decodeString(""),
                    decodeString("")),
                             lookupLabel(
                    decodeString(""), decodeString(""))
        };
        if (JOptionPane.showOptionDialog(this,
                                         lookupMessage(
                    decodeString("") + confirmButton.getActionCommand() +
                    decodeString(""),
                    decodeString("")),
                                         getDialogTitle(),
                                         JOptionPane.DEFAULT_OPTION,
                                         JOptionPane.QUESTION_MESSAGE,
                                         null,
                                         options,
                                         options[0]) != JOptionPane.YES_OPTION) {
            logger.exiting(this.getClass().getName(), decodeString(""));
            return false;
        } // end if
        return true;
    } // end askConfirmation

    /**
     * Delegation method from the class' listeners to the actual action of
     * opening the file chooser.
     *
     * @param   dialogToControl handler for the event that wants to open the
     *          file chooser
     */
    static void fireChooseDirectory(DatabaseLocationDialog dialogToControl) {
        dialogToControl.openFileChooser();
    } // end fireChooseDirectory

    /**
     * Hides the dialog from the user.
     *
     * @param   dialogToControl event sender wanting the dialog to go away
     */
    static void fireHideDialog(DatabaseLocationDialog dialogToControl) {
        dialogToControl.hideDialog();
    } // end fireHideDialog

    /**
     * Opens the help page of the dialog.
     *
     * @param   dialogToControl  reference to the dialog performing the help
     *          request
     */
    static void fireOpenHelpPage(DatabaseLocationDialog dialogToControl) {
        dialogToControl.openHelpPage();
    } // end fireOpenHelpPage

    /**
     * Ask the dialog to re-evaluate the state of the buttons.
     *
     * @param dialogToControl the instance of the dialog requiring the refresh
     *          call.
     */
    static void fireRefreshButtons(DatabaseLocationDialog dialogToControl) {
        dialogToControl.updateButtonState();
    } // end fireRefreshButtons

    /**
     * Performs the action of showing the result of the backup to the user to
     * notify them of the status.
     *
     * @param   dialogToControl the instance of the dialog showing the results
     * @param   result  the result of the backup
     * @param   msg     message from the task
     */
    static void fireShowResult(DatabaseLocationDialog dialogToControl,
                               boolean result, String msg) {
        dialogToControl.showResult(result, msg);
    } // end fireShowResult

    /**
     * Decodes the string passed in to the method to remove the obfuscation in
     * the string.
     *
     * @param   s string to decode
     * @return  the decoded string
     */
    private static String decodeString(String s) {
        char[] result = s.toCharArray();
        if (result.length == 0) return "";
        final String key = "UzN05";

        for (int i = 0, j = 0, k = result.length; i < k; ++i, j = i % 5)
            result[i] ^= key.charAt(j);
        return new String(result);
    } //end decodeString

} // end class DatabaseLocationDialog
