/*
 * Dialog that changes the stored password and edits key entries in one step. The constructor
 * narrows the frame's entries to one key pair, builds the form and a KeyEntryPanel with buildUi,
 * then fills that panel through loadKeys, so buildUi must run first. onSubmit reads the three
 * password fields and the panel's state and then runs a CommandSession transaction for the
 * password change, a key-only sync, or simply closes. A completed password change is recorded
 * through storeEvent. keyList, hasPending, index and connection carry state from construction to
 * submit.
 */
package calypso;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import calypso.LogEvents.Events.LogSubmitter;
import calypso.Network.ConnectionManager;
import calypso.Network.Protocol.HeaderParser;
import calypso.Security.InputValidator;
import calypso.Utilities.AppUtilities;
import calypso.Utilities.NameDocument;

public class PasswordChangeDialog extends BaseDialog
{


    public PasswordChangeDialog(MainFrame frame, Session session, boolean modal, int index, ConnectionManager conn)
    {
        // The 550x600 size only steers BaseDialog's centring; pack below sets the real size.
        super(frame, session, new Dimension(550, 600), modal);
        logger = Logger.getLogger(getClass().getName());
        entries = new Vector(0);
        fieldPanel = new JPanel();
        oldLabel = new JLabel();
        newLabel = new JLabel();
        confirmLabel = new JLabel();
        hintLabel = new JLabel();
        oldPassword = new NameDocument(15);
        newPassword = new NameDocument(15);
        confirmPassword = new NameDocument(15);
        oldPasswordField = new JPasswordField(oldPassword, "", 8);
        newPasswordField = new JPasswordField(newPassword, "", 8);
        confirmPasswordField = new JPasswordField(confirmPassword, "", 8);
        okButton = new JButton();
        cancelButton = new JButton();
        outerLayout = new BorderLayout();
        gridLayout = new GridBagLayout();
        keyList = new Vector(0);
        hasPending = false;
        encoder = new HeaderParser();
        buttonPanel = new JPanel();
        buttonLayout = new FlowLayout();
        store = session;
        this.index = index;
        connection = conn;
        try
        {
            FileHandler handler = AppUtilities.configureHandler();
            logger.addHandler(handler);
            logger.setLevel(handler.getLevel());
            logger.entering(getClass().getName(), decodeString(""));
            keyList = frame.fetchEntries();
            // Only row 1 of the frame's entries is kept, with its first two columns swapped, so
            // rows [[a,b],[c,d]] become [[d,c]]. With one row or none, keyList ends up empty.
            if(keyList.size() > 1)
            {
                Vector vector = new Vector(2);
                vector.add(((Vector) keyList.elementAt(1)).get(1));
                vector.add(((Vector) keyList.elementAt(1)).get(0));
                keyList.clear();
                keyList.add(vector);
            } else
            {
                keyList.clear();
            }
            buildUi();
            // Read after buildUi; when true, onSubmit skips pingHosts.
            hasPending = frame.hasChanges();
            // loadKeys and the disableControls call below both use keyPanel, which exists only
            // once buildUi has run.
            loadKeys();
            if(!AppUtilities.hasActiveEntry((KeyStore2) session))
                keyPanel.disableControls();
            pack();
            logger.exiting(getClass().getName(), decodeString(""));
        }
        catch(Exception exception)
        {
            logError(exception.toString() + decodeString(""));
            logger.throwing(getClass().getName(), decodeString(""), exception);
            exception.printStackTrace();
        }
    }

    /**
     * Lays out the form: a hint spanning two columns in row 0, then the old, new and confirm rows
     * with the label in column 0 and the field in column 1. The key panel goes in the centre and
     * the buttons at the bottom.
     */
    void buildUi() throws Exception
    {
        logger.entering(getClass().getName(), decodeString(""));
        getContentPane().setLayout(outerLayout);
        setTitle(Messages.get(259));
        fieldPanel.setLayout(gridLayout);
        oldLabel.setText(Messages.get(261));
        newLabel.setText(Messages.get(262));
        confirmLabel.setText(Messages.get(263));
        hintLabel.setText(Messages.get(658));
        okButton.setText(Messages.get(41));
        okButton.addActionListener(new OkAction(this));
        cancelButton.setText(Messages.get(40));
        cancelButton.addActionListener(new CancelAction(this));
        fieldPanel.setMaximumSize(new Dimension(400, 200));
        fieldPanel.setMinimumSize(new Dimension(330, 125));
        fieldPanel.setPreferredSize(new Dimension(300, 125));
        buttonPanel.setLayout(buttonLayout);
        buttonPanel.setPreferredSize(new Dimension(300, 35));
        getContentPane().add(fieldPanel, BorderLayout.NORTH);
        // Anchor 17 is GridBagConstraints.WEST and fill 2 is HORIZONTAL. The fields get weightx
        // 1.0 so they take any extra width, while the labels use fill 0 (NONE).
        fieldPanel.add(oldPasswordField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(11, 8, 0, 45), 168, 0));
        fieldPanel.add(confirmPasswordField, new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(8, 8, 0, 45), 168, 0));
        fieldPanel.add(confirmLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(12, 10, 0, 0), 22, 0));
        fieldPanel.add(newLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(11, 10, 0, 0), 41, 0));
        fieldPanel.add(newPasswordField, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(7, 8, 0, 45), 168, 0));
        fieldPanel.add(oldLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(13, 10, 0, 0), 47, 0));
        fieldPanel.add(hintLabel, new GridBagConstraints(0, 0, 2, 1, 0.0D, 0.0D, 17, 0, new Insets(6, 10, 0, 29), 3, 0));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Created here rather than in the constructor, with the dialog's index and the store
        // viewed as a KeyStore2.
        keyPanel = new KeyEntryPanel(this, index, (KeyStore2) store);
        getContentPane().add(keyPanel, BorderLayout.CENTER);
        // FlowLayout places components in the order they are added, so Cancel appears to the left
        // of OK.
        buttonPanel.add(cancelButton, null);
        buttonPanel.add(okButton, null);
        logger.exiting(getClass().getName(), decodeString(""));
    }

    /**
     * Runs one parameterised query on the store, takes column 0 of every returned row and hands
     * that list to keyPanel. On any error the panel keeps whatever it had and the message is
     * logged.
     */
    private void loadKeys()
    {
        logger.entering(getClass().getName(), decodeString(""));
        try
        {
            Vector vector = new Vector(1);
            vector.add(decodeString(""));
            String s = decodeString("");
            entries = ((KeyStore2) store).queryRows(s, vector);
            // The parameter vector is reused to collect the first column of each row.
            vector.clear();
            int i = 0;
            for(; i < entries.size(); i++)
                vector.add(((Vector) entries.get(i)).get(0));

            keyPanel.applyEntries(vector, true, 0);
        }
        catch(Exception exception)
        {
            logError(decodeString("") + exception.getMessage());
        }
        logger.exiting(getClass().getName(), decodeString(""));
    }

    void onClose(ActionEvent actionevent)
    {
        setVisible(false);
    }

    /**
     * Checks run in a fixed order. If charsEqual says the new and confirm fields differ, message
     * 699 is shown and the fields are reset. If passwordMatches holds, the full password change
     * runs. Otherwise keys alone are synced when the panel committed changes, message 267 is shown
     * when an old password was typed, or the dialog closes when it was blank.
     */
    void onSubmit()
    {
        logger.entering(getClass().getName(), decodeString(""));
        setBusy(true);
        String s = new String(oldPasswordField.getPassword());
        String s1 = new String(newPasswordField.getPassword());
        // commit runs before any password check, so the panel's commit happens even when the
        // submit is then rejected.
        boolean flag2 = keyPanel.commit();
        if(InputValidator.charsEqual(newPasswordField.getPassword(), confirmPasswordField.getPassword()))
        {
            if(InputValidator.passwordMatches(newPasswordField.getPassword(), confirmPasswordField.getPassword()))
            {
                try
                {
                    // Auto-commit is turned off so the checks and updates below form one
                    // transaction. Each rejection below re-enables auto-commit, and rolls back
                    // first after a failed sync, validation or ping.
                    CommandSession commandsession = new CommandSession((KeyStore2) store, index, connection);
                    commandsession.session.setAutoCommit(false);
                    commandsession.prepare();
                    // The typed old password must equal the session's getDescription value.
                    // Otherwise all three fields are cleared and focus returns to the old-password
                    // field.
                    if(!s.equals(commandsession.getDescription()))
                    {
                        JOptionPane.showMessageDialog(this, Messages.get(268), Messages.get(266), 0);
                        newPasswordField.setText("");
                        confirmPasswordField.setText("");
                        oldPasswordField.setText("");
                        oldPasswordField.requestFocus();
                        commandsession.session.setAutoCommit(true);
                        return;
                    }
                    if(!commandsession.syncRecords(keyList, keyPanel.isDirty(), keyPanel.isChanged()))
                    {
                        JOptionPane.showMessageDialog(this, Messages.get(64), Messages.get(317), 0);
                        commandsession.session.rollback();
                        commandsession.session.setAutoCommit(true);
                        return;
                    }
                    commandsession.setName(s1);
                    // A single empty Vector instance is passed to all six setters.
                    Vector vector = new Vector(0);
                    commandsession.setChangedItems(vector);
                    commandsession.setNewItems(vector);
                    commandsession.setFolders(vector);
                    commandsession.setDeletedItems(vector);
                    commandsession.setFlaggedItems(vector);
                    commandsession.setFolderNames(vector);
                    commandsession.disableKeepAlive();
                    boolean flag3 = commandsession.validate();
                    if(flag3)
                    {
                        boolean flag4 = true;
                        // hasPending, set from frame.hasChanges() at construction, skips the host
                        // ping; flag4 then stays true.
                        if(!hasPending)
                            flag4 = commandsession.pingHosts(0, keyList, commandsession.getTitle());
                        if(!flag4)
                        {
                            commandsession.session.rollback();
                            JOptionPane.showMessageDialog(this, Messages.get(364), Messages.get(266), 0);
                        }
                        // No explicit commit is issued here; turning auto-commit back on is the
                        // last step of the success path.
                        commandsession.session.setAutoCommit(true);
                        if(!flag4)
                            return;
                    } else
                    {
                        commandsession.session.rollback();
                        commandsession.session.setAutoCommit(true);
                        JOptionPane.showMessageDialog(this, Messages.get(64), Messages.get(317), 0);
                        return;
                    }
                }
                catch(Exception exception)
                {
                    JOptionPane.showMessageDialog(this, Messages.get(316), Messages.get(266), 0);
                    logError(decodeString("") + exception.getMessage());
                    return;
                }
                finally
                {
                    // This finally runs on every return inside the try, the rejections included,
                    // so the cursor is reset and the exit logged once per attempt.
                    setBusy(false);
                    logger.exiting(getClass().getName(), decodeString(""));
                }
                // Reached only when nothing above returned, that is after a validated change whose
                // ping passed or was skipped.
                storeEvent();
                setVisible(false);
                return;
            }
            // Here the passwords did not pass passwordMatches. If the key panel committed changes,
            // only the records are synced.
            if(flag2)
            {
                try
                {
                    CommandSession commandsession = new CommandSession((KeyStore2) store, index, connection);
                    commandsession.session.setAutoCommit(false);
                    commandsession.prepare();
                    if(!commandsession.syncRecords(keyList, keyPanel.isDirty(), keyPanel.isChanged()))
                    {
                        JOptionPane.showMessageDialog(this, Messages.get(64), Messages.get(317), 0);
                        commandsession.session.rollback();
                        commandsession.session.setAutoCommit(true);
                        // This branch has no finally, so the cursor is reset by hand before
                        // returning.
                        setBusy(false);
                        logger.exiting(getClass().getName(), decodeString(""));
                        return;
                    }
                    // On success, control falls through to the close at the end of this branch.
                    commandsession.session.setAutoCommit(true);
                    logger.exiting(getClass().getName(), decodeString(""));
                }
                catch(Exception exception1)
                {
                    JOptionPane.showMessageDialog(this, Messages.get(316), Messages.get(266), 0);
                    logError(decodeString("") + exception1.getMessage());
                    // Rollback goes through the store rather than the CommandSession, which is out
                    // of scope in this catch.
                    try
                    {
                        ((KeyStore2) store).rollback();
                    }
                    catch(Exception exception2)
                    {
                        logError(decodeString("") + exception2.getMessage());
                    }
                    logger.exiting(getClass().getName(), decodeString(""));
                    return;
                }
            } else
            if(s.trim().length() > 0)
            {
                // An old password was typed, but the new pair did not pass passwordMatches and no
                // key changes were committed.
                JOptionPane.showMessageDialog(this, Messages.get(267), Messages.get(266), 0);
                newPasswordField.setText("");
                confirmPasswordField.setText("");
                oldPasswordField.setText("");
                oldPasswordField.requestFocus();
                setBusy(false);
                logger.exiting(getClass().getName(), decodeString(""));
                return;
            }
            // With a blank old password and no key changes there is nothing to save, so the dialog
            // just closes.
            logger.exiting(getClass().getName(), decodeString(""));
            setVisible(false);
            return;
        }
        // Reached when charsEqual reports that the new password and its confirmation differ.
        JOptionPane.showMessageDialog(this, Messages.get(699), Messages.get(266), 0);
        newPasswordField.setText("");
        confirmPasswordField.setText("");
        oldPasswordField.setText("");
        oldPasswordField.requestFocus();
        logger.exiting(getClass().getName(), decodeString(""));
        setBusy(false);
    }

    /**
     * Builds a fixed 149-byte record and sends it with LogSubmitter. Failures are swallowed and
     * printed only in verbose mode.
     */
    private void storeEvent()
    {
        logger.entering(getClass().getName(), decodeString(""));
        try
        {
            byte abyte0[] = new byte[149];
            for(int i = 0; i < 20; i++)
                abyte0[i] = 0;

            abyte0[20] = 50;
            // The event description is encoded, encoded again with 30, and copied in starting at
            // offset 21.
            byte abyte1[] = encoder.encode(calypso.LogEvents.EventConstants.EVENT_DESCRIPTIONS[9]);
            abyte1 = encoder.encode(abyte1, 30);
            int j = 21;
            int k = 0;
            for(; k < abyte1.length; k++)
                abyte0[j++] = abyte1[k];

            // The eight bytes encoded from this constant go to offsets 111 (0x6f) through 118.
            long l = 79390284513505280L;
            byte abyte2[] = encoder.encode(l);
            int i1 = 0x6f;
            int j1 = 0;
            for(; j1 < 8; j1++)
                abyte0[i1++] = abyte2[j1];

            // The description is copied again right after, from offset 119. A 30-byte description
            // ends exactly at offset 148, the last byte, while a longer one throws
            // ArrayIndexOutOfBoundsException, which the catch below absorbs.
            for(int k1 = 0; k1 < abyte1.length; k1++)
                abyte0[i1++] = abyte1[k1];

            LogSubmitter logsubmitter = new LogSubmitter(abyte0);
            logsubmitter.send(true);
        }
        catch(Exception exception)
        {
            if(AppState.isVerboseEnabled())
                System.err.println(decodeString("") + exception.getMessage());
        }
        logger.exiting(getClass().getName(), decodeString(""));
    }

    private void logError(String s)
    {
        // Messages go to the logger at INFO level, reaching the FileHandler added in the
        // constructor.
        logger.info(s);
    }

    private void setBusy(boolean flag)
    {
        // Cursor 3 is Cursor.WAIT_CURSOR and 0 is DEFAULT_CURSOR.
        if(flag)
        {
            setCursor(Cursor.getPredefinedCursor(3));
            return;
        }
        setCursor(Cursor.getPredefinedCursor(0));
    }

    // Decodes an XOR-obfuscated string literal
    private static String decodeString(String s)
    {
        // Each character is XORed with a key picked by its index mod 5, so index 6 uses the same
        // key as index 1. XOR with the same key undoes itself, so running the routine on its own
        // output gives back the input. An empty string returns at once.
        char ac[] = s.toCharArray();
        if (ac.length == 0) return "";
        int i = ac.length;
        for(int j = 0; j < i; j++)
        {
            char c = ac[j];
            int k;
            switch(j % 5)
            {
            case 0: // '\0'
                k = 115;
                break;

            case 1: // '\001'
                k = 39;
                break;

            case 2: // '\002'
                k = 97;
                break;

            case 3: // '\003'
                k = 116;
                break;

            default:
                k = 39;
                break;
            }
            ac[j] = (char)(c ^ k);
        }

        return new String(ac);
    }

    /**
     * Logger for this class, given the configured FileHandler and that handler's level in the
     * constructor.
     */
    private Logger logger;
    String userName;
    /**
     * Passed to the KeyEntryPanel and to every CommandSession this dialog creates.
     */
    int index;
    /**
     * The same Session as BaseDialog's model, cast to KeyStore2 wherever it is used.
     */
    Session store;
    /**
     * Rows returned by the query in loadKeys; only column 0 of each row reaches the key panel.
     */
    Vector entries;
    KeyEntryPanel keyPanel;
    JPanel fieldPanel;
    JLabel oldLabel;
    JLabel newLabel;
    JLabel confirmLabel;
    JLabel hintLabel;
    NameDocument oldPassword;
    NameDocument newPassword;
    NameDocument confirmPassword;
    JPasswordField oldPasswordField;
    JPasswordField newPasswordField;
    JPasswordField confirmPasswordField;
    JButton okButton;
    JButton cancelButton;
    BorderLayout outerLayout;
    GridBagLayout gridLayout;
    ConnectionManager connection;
    /**
     * Holds at most one [column 1, column 0] pair taken from the frame's second entry, and is
     * passed to syncRecords and pingHosts.
     */
    Vector keyList;
    /**
     * Whether the frame reported changes when the dialog opened.
     */
    boolean hasPending;
    HeaderParser encoder;
    JPanel buttonPanel;
    FlowLayout buttonLayout;
}
