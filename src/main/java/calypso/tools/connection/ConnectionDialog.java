/*
 * Shows a modal dialog with two tabbed connection panels that share one DatabaseConnection, plus
 * an OK and a Help button along the bottom. The constructor builds the layout, attaches listeners
 * and packs. The static handle methods let the listener classes reach private actions. On close,
 * confirmAndClose asks askSaveChanges whether to save pending panel changes. When that returns 0,
 * sendSelection queries rows, joins their first-column tokens into a parenthesised list, sends the
 * resulting statement and hides the dialog. Texts come from two resource bundles through getLabel
 * and getMessage, with bundle keys passed through decrypt.
 */
package calypso.tools.connection;

import calypso.DatabaseConnection;
import calypso.Utilities.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The {@code ConnectionDialog} class is a modal dialog with two tabs, each
 * holding a connection panel.
 */
public class ConnectionDialog
    extends JDialog {

    /**
     * Read by getMessage. Both bundles load during field initialisation, before the constructor's
     * try block, so a missing bundle escapes construction instead of being printed.
     */
    ResourceBundle uiBundle = ResourceBundle.getBundle(decrypt("")); //$NON-NLS-1$
    
    /**
     * Read by getLabel.
     */
    ResourceBundle textBundle = ResourceBundle.getBundle(decrypt("")); //$NON-NLS-1$
    
    JPanel mainPanel = new JPanel();
    BorderLayout mainLayout = new BorderLayout();
    JTabbedPane tabs = new JTabbedPane();
    
    ConnectionPanel firstPanel;
    ConnectionPanel secondPanel;
    /**
     * Shared by both panels and by sendSelection. main passes null here.
     */
    DatabaseConnection connection = null;
    
    JPanel buttonPanel = new JPanel();
    FlowLayout buttonLayout = new FlowLayout();
    
    JButton okButton = new JButton();
    JButton helpButton = new JButton();

    /**
     * Any exception from layout or listener setup is printed and swallowed, so the dialog can be
     * left partly built.
     */
    public ConnectionDialog(JFrame frame, DatabaseConnection connection) throws HeadlessException {
        super(frame, true);
        try {
            this.connection = connection;
            buildLayout();
            addListeners();
            pack();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }
    
    public static void main(String[] args) throws HeadlessException {
        // Creates the dialog without an owner or connection and never makes it visible.
        new ConnectionDialog(null, null);
    }
    
    private void buildLayout() throws Exception
    {
        setTitle(getLabel(decrypt(""), decrypt(""))); //$NON-NLS-1$ //$NON-NLS-2$

        mainPanel.setLayout(mainLayout);
        buttonPanel.setLayout(buttonLayout);
        
        okButton.setText(getMessage(decrypt(""), decrypt(""))); //$NON-NLS-1$ //$NON-NLS-2$
        helpButton.setText(getMessage(decrypt(""), decrypt(""))); //$NON-NLS-1$ //$NON-NLS-2$

        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER); //$NON-NLS-1$
        mainPanel.add(tabs, java.awt.BorderLayout.CENTER); //$NON-NLS-1$

        String title = getLabel(decrypt(""), decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$
        // Both panels get the same connection and a distinct index, 1 or 2. askSaveChanges and
        // openTabHelp reach them through these fields.
        firstPanel = new ConnectionPanel(connection, 1); 
        tabs.add(title, firstPanel);

        title = getLabel(decrypt(""), decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$
        secondPanel = new ConnectionPanel(connection, 2); 
        tabs.add(title, secondPanel);
        
        mainPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH); //$NON-NLS-1$
        buttonPanel.add(okButton, null);
        buttonPanel.add(helpButton, null);
    }

    

    /**
     * Returns a text from the text bundle.
     * @param key   the bundle key
     * @param defaultValue the value to return in case the key cannot be read
     * @return the text's locale-specific value 
     */
    private String getLabel(String key, String defaultValue) {
        try {
            return textBundle.getString(key);
        } catch (Exception x) {
            logError(decrypt("") + x.getMessage()); //$NON-NLS-1$
            return defaultValue;
        }
    }
    
    private void addListeners() {
        addWindowListener(new WindowHandler(this));
        
        helpButton.addActionListener(new PrimaryActionListener(this));
        okButton.addActionListener(new SecondaryActionListener(this));
    }
    
    /**
     * askSaveChanges returns 0 when closing may go ahead, either after a successful save or when
     * nothing needs saving.
     */
    private void confirmAndClose() {
        if (askSaveChanges() == 0) {
            sendSelection();
            setVisible(false);
        }
    }
    
    /**
     * Collects the tokens of the first column of every returned row into a
     * parenthesised list and passes the resulting statement to the connection.
     */
    private void sendSelection() {
        // The flag's value decides the loop path below. With zero, each row is visited once and
        // its tokenizer is checked before every nextToken call.
        int debug = AppConfig.debugFlag;
        try {
            Vector params = new Vector(1);
            params.add(decrypt("")); //$NON-NLS-1$
            StringBuffer criteriaBuffer = new StringBuffer(""); //$NON-NLS-1$
            
            Vector rows = connection.queryRows(decrypt(""), params); //$NON-NLS-1$
            
            if (rows.size() != 0) {
                int row = 0;
                // With the flag at zero, the first pass only checks the row bound and then sets
                // rowPending, so row 0 is still processed on the next pass.
                boolean rowPending = debug != 0;
                while (true) {
                    if (rowPending) {
                        Vector rowVector = (Vector) rows.get(row);
                        StringTokenizer schemaNames = new StringTokenizer(rowVector.get(0).toString(), ""); //$NON-NLS-1$
                        boolean checkTokens = debug == 0;
                        while (!checkTokens || schemaNames.hasMoreElements()) {
                            criteriaBuffer.append("" + schemaNames.nextToken() + decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$
                            checkTokens = true;
                        }
                        row++;
                    }
                    if (row >= rows.size()) {
                        break;
                    }
                    rowPending = true;
                }
            }

            
            if(criteriaBuffer.length() > 0) {
                // Wraps the list by inserting '(' at the front and overwriting the last appended
                // character with ')'.
                criteriaBuffer.insert(0, '(');
                criteriaBuffer.setCharAt(criteriaBuffer.length() - 1, ')');
            }
           
            String criteria = ""; //$NON-NLS-1$
            // The prefix is added only when the wrapped list exceeds three characters. Otherwise
            // the statement is sent with an empty criteria part.
            if(criteriaBuffer.length() > 3) {
                criteria = decrypt("") + criteriaBuffer.toString(); //$NON-NLS-1$
            }

            connection.execute(decrypt("") + criteria); //$NON-NLS-1$
        } catch (Exception x) {
            // Query or execute failures are only logged, so the caller still hides the dialog.
            logError(decrypt("") + x.getMessage()); //$NON-NLS-1$
        }
    }
    
    private void keepCentered() {
        AppUtilities utils = new AppUtilities();
        utils.keepDialogCentered(this);
    }
    
    /**
     * Returns 0 to let the dialog close and JOptionPane.NO_OPTION to keep it open. If neither
     * panel has save enabled, it returns 0 without prompting.
     */
    private int askSaveChanges() {
        int debug = AppConfig.debugFlag;
        int reply = 0;
        if (firstPanel.isSaveEnabled() || secondPanel.isSaveEnabled()) {
            Object[] options = {
                    getMessage(decrypt(""), decrypt("")),  //$NON-NLS-1$ //$NON-NLS-2$
                    getMessage(decrypt(""), decrypt("")),  //$NON-NLS-1$ //$NON-NLS-2$
                    getMessage(decrypt(""), decrypt(""))   //$NON-NLS-1$ //$NON-NLS-2$
                    };
            // With DEFAULT_OPTION, the result is the index of the chosen option (0, 1 or 2) or
            // CLOSED_OPTION (-1), so indexes line up with YES_OPTION, NO_OPTION and CANCEL_OPTION.
            reply = JOptionPane.showOptionDialog(this, 
                    getMessage(decrypt(""), decrypt("")),  //$NON-NLS-1$ //$NON-NLS-2$
                    getLabel(decrypt(""), decrypt("")),    //$NON-NLS-1$ //$NON-NLS-2$
                    JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            
            if (reply == JOptionPane.YES_OPTION) {
                boolean changesSaved = true;
                if (firstPanel.isSaveEnabled()) {
                    changesSaved = firstPanel.save();
                }
                // The second panel is saved only if the first save, when one was needed,
                // succeeded.
                if (changesSaved && secondPanel.isSaveEnabled()) {
                   changesSaved = secondPanel.save();
                }
                if (changesSaved) {
                    return reply;
                }
                String title = getLabel(decrypt(""), decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$
                String message = getMessage(decrypt(""), decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$
                firstPanel.showMessage(title, message);
                // A failed save keeps the dialog open: the message is shown through the first
                // panel and NO_OPTION (1) is returned when the flag is zero.
                reply = JOptionPane.NO_OPTION;
                if (debug == 0) {
                    return reply;
                }
            }
            if (reply == JOptionPane.CANCEL_OPTION || reply == JOptionPane.CLOSED_OPTION) {
                reply = JOptionPane.NO_OPTION;
                if (debug == 0) {
                    return reply;
                }
            }
            // Reached by the second option, so pressing it returns 1 here, is reset to 0, and the
            // dialog closes without saving.
            reply = 0;
        }
        return reply;
    }
    
    /**
     * Returns a message from the user interface bundle.
     * @param key   the bundle key
     * @param defaultValue the value to return in case the key cannot be read
     * @return the message's locale-specific value 
     */
    private String getMessage(String key, String defaultValue) {
        try {
            return uiBundle.getString(key);
        } catch (Exception x) {
            logError(decrypt("") + x.getMessage()); //$NON-NLS-1$
            return defaultValue;
        }
    }
    
    private void openTabHelp() {
        // With the flag at zero, only the selected tab's panel opens its help file.
        if (tabs.getSelectedIndex() == 0) {
            firstPanel.openHelpFile();
            if(AppConfig.debugFlag == 0)
                return;
        }
        secondPanel.openHelpFile();
    }
    
    private void logError(String text) {
        // Writes a timestamp, separator and the text to standard error.
        System.err.println(AppUtilities.currentTimestamp() + decrypt("") + text); //$NON-NLS-1$
    }

    static void handleClose(ConnectionDialog dialog) {
        // Static hook so listener objects can reach the private close sequence.
        dialog.confirmAndClose();
    }

    static void handleHelp(ConnectionDialog dialog) {
        // Calls keepCentered, which delegates to AppUtilities.keepDialogCentered.
        dialog.keepCentered();
    }

    static void handleSave(ConnectionDialog dialog) {
        // Calls openTabHelp for the selected tab.
        dialog.openTabHelp();
    }

    /**
     * Decodes an obfuscated string by XOR-ing each character with a
     * rotating five-value key.
     */
    private static String decrypt(String text) {
        char[] chars = text.toCharArray();
        // The early return is needed because the do-while below would read chars[0] on an empty
        // array.
        if (chars.length == 0) return "";
        int length = chars.length;
        int i = 0;
        do {
            int key;
            // The key cycles every five positions. For example, index 7 uses case 2 because 7 % 5
            // = 2. XOR is its own inverse, so applying this method twice restores the input.
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }

}
