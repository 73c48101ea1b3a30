/*
 * Builds a Swing form for LDAP connection settings (host, port, anonymous or simple bind,
 * principal and password, search name, match filter and result attribute), fills it from a single
 * stored database row, checks the entries, and runs a JNDI directory search whose collected
 * attribute values are handed to registered listeners. The constructor lays out the form, loads
 * the default URL text and the stored values, then wires the radio buttons. A caller is expected
 * to call validateInput first and pass any positive failure code to focusField; once it returns
 * STATUS_OK, run performs the search and notifies listeners. The shared flag
 * LdapSettingsDialog.strictMode changes several loops and fall-through paths throughout.
 */
package calypso.tools.ldap;

import calypso.Utilities.LengthLimitedDocument;
import calypso.DatabaseConnection;
import calypso.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchResult;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Implements Runnable so the search can be started on another thread through run; the status field
 * and the results vector are rewritten by each search and read afterwards through getErrorMessage
 * and the listener event.
 */
public class LdapConnectionPanel
                          extends JPanel
                          implements Runnable {

   /**
    * Both bundles are fetched during field initialization, before the constructor body runs, so a
    * lookup failure here is not covered by the constructor's catch block.
    */
   ResourceBundle labelBundle =
                      ResourceBundle.getBundle(decrypt(""));

   ResourceBundle messageBundle =
                      ResourceBundle.getBundle(decrypt(""));

   /**
    * STATUS_OK is what validateInput returns when every check passes; the error values -2 and -4
    * are stored in status by performSearch and read by getErrorMessage.
    */
   public final int STATUS_OK              = -1;

   public final int STATUS_CONNECT_ERROR   = -2;

   public final int STATUS_FIELD_ERROR     = -3;

   public final int STATUS_SEARCH_ERROR    = -4;

   /**
    * Registered ResultListener objects, kept without duplicates by addListener.
    */
   private Vector listeners = new Vector(0);

   /**
    * Attribute values collected by the latest search; cleared at the start of each performSearch
    * and passed inside the event to listeners.
    */
   private Vector results = new Vector(0);

   /**
    * Starts at 0; performSearch resets it to 0 and sets STATUS_CONNECT_ERROR or
    * STATUS_SEARCH_ERROR on failure, so a successful search leaves 0 rather than STATUS_OK.
    */
   private int status = 0;

   /**
    * Caret offset and selection length used by focusField; checkTokens leaves them marking the
    * rejected token, while the other validateInput checks reset caretPosition to 0.
    */
   private int caretPosition = 0;

   private int tokenLength = 0;

   JPanel outerPanel = new JPanel();

   JPanel centerPanel = new JPanel();

   /**
    * Filled from the message bundle by loadDefaults and returned by getUrl; performSearch builds
    * its own URL from the host and port fields instead.
    */
   String defaultUrl = "";

   JPanel formPanel = new JPanel();

   TitledBorder formBorder;

   JLabel hostLabel = new JLabel();

   JTextField hostField = new JTextField();

   JLabel portLabel = new JLabel();

   /**
    * Port input; validateInput accepts only digits with a value up to 0xffff (65535).
    */
   JTextField portField = new JTextField(new LengthLimitedDocument(5), "", 10);

   /**
    * Plain and SSL port values as read from the stored row by loadStoredConnection; the SSL value
    * is also placed into the port field when simple binding is chosen there.
    */
   String savedPort = decrypt("");

   String savedSslPort = decrypt("");

   JPanel bindPanel = new JPanel();

   TitledBorder bindBorder;

   TitledBorder radioBorder;

   JLabel userLabel = new JLabel();

   JTextField userField = new JTextField();

   JLabel attributeLabel = new JLabel();

   JTextField attributeField = new JTextField();

   JLabel filterLabel = new JLabel();

   JTextField filterField = new JTextField();

   JPanel passwordPanel = new JPanel();

   Border emptyBorder;

   TitledBorder passwordBorder;

   /**
    * The two radios share authGroup, so only one is selected at a time; the simple radio switches
    * performSearch from "none" to "simple" authentication.
    */
   JRadioButton simpleAuthRadio = new JRadioButton();

   JRadioButton anonymousRadio = new JRadioButton();

   JPanel radioPanel = new JPanel();

   JLabel principalLabel = new JLabel();

   JLabel passwordLabel = new JLabel();

   JTextField principalField = new JTextField();

   JPasswordField passwordField = new JPasswordField();

   GridBagLayout bindLayout = new GridBagLayout();

   GridBagLayout passwordLayout = new GridBagLayout();

   GridBagLayout radioLayout = new GridBagLayout();

   GridBagLayout centerLayout = new GridBagLayout();

   BorderLayout outerLayout = new BorderLayout();

   BorderLayout rootLayout = new BorderLayout();

   GridLayout radioLayoutGrid = new GridLayout();

   ButtonGroup authGroup = new ButtonGroup();

   /**
    * The four steps run in order inside one try: a failure in any step prints the stack trace and
    * skips the remaining steps, so for example a layout error leaves the radios without listeners.
    */
   public LdapConnectionPanel() {
      try {
         buildLayout();
         loadDefaults();
         loadStoredConnection();
         addActionListeners();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      return;
   }

   /**
    * Creates four etched titled borders, sets the texts (falling back to defaults when a bundle
    * key is missing), and places components: formPanel holds the host and port row above the
    * password panel and radio panel, centerPanel stacks formPanel over bindPanel, and bindPanel
    * holds the search-name, filter and attribute rows.
    */
   private void buildLayout()
      throws Exception {
      formBorder =
         new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                           new Color(148,
                                                                     145,
                                                                     140)),
                          getMessageText(decrypt(""), decrypt("")));
      bindBorder =
         new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                           new Color(148,
                                                                     145,
                                                                     140)),
                          getMessageText(decrypt(""), decrypt("")));
      radioBorder =
         new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                           new Color(148,
                                                                     145,
                                                                     140)),
                          getMessageText(decrypt(""), decrypt("")));
      emptyBorder = BorderFactory.createEmptyBorder();
      passwordBorder =
         new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                           new Color(148,
                                                                     145,
                                                                     140)),
                          getMessageText(decrypt(""), decrypt("")));
      outerPanel.setLayout(outerLayout);
      centerPanel.setLayout(centerLayout);
      formPanel.setLayout(radioLayout);
      formPanel.setBorder(formBorder);
      hostLabel.setText(getMessageText(decrypt(""), decrypt("")));
      hostField.setText("");
      portLabel.setText(getMessageText(decrypt(""), decrypt("")));
      portField.setText(decrypt(""));
      bindPanel.setLayout(bindLayout);
      bindPanel.setBorder(bindBorder);
      userLabel.setText(getLabel(decrypt(""), decrypt("")));
      attributeLabel.setText(getMessageText(decrypt(""),
                                              decrypt("")));
      filterLabel.setText(getMessageText(decrypt(""),
                                           decrypt("")));
      passwordPanel.setBorder(passwordBorder);
      passwordPanel.setLayout(passwordLayout);
      simpleAuthRadio.setText(getLabel(decrypt(""), decrypt("")));
      anonymousRadio.setActionCommand(decrypt(""));
      anonymousRadio.setText(getLabel(decrypt(""), decrypt("")));
      // Anonymous binding is the starting choice until loadStoredConnection applies a stored row.
      anonymousRadio.setSelected(true);
      authGroup.add(anonymousRadio);
      authGroup.add(simpleAuthRadio);
      radioPanel.setLayout(radioLayoutGrid);
      radioPanel.setBorder(radioBorder);
      principalLabel.setText(getMessageText(decrypt(""), decrypt("")));
      passwordLabel.setText(getMessageText(decrypt(""),
                                             decrypt("")));
      principalField.setText("");
      passwordField.setText("");
      this.setLayout(rootLayout);
      // Two rows in the radio grid stack the two radio buttons vertically.
      radioLayoutGrid.setRows(2);
      bindPanel.add(userLabel,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(11, 5, 0, 31), 11, 5));
      bindPanel.add(filterLabel,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(16, 5, 0, 0), 26, 5));
      bindPanel.add(filterField,
                    new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(16, 8, 0, 3), 80, 0));
      bindPanel.add(attributeLabel,
                    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(15, 5, 14, 6), 17, 5));
      bindPanel.add(attributeField,
                    new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(15, 8, 14, 3), 80, 0));
      bindPanel.add(userField,
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(11, 8, 0, 3), 0, 0));
      formPanel.add(portLabel,
                    new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 11, 0, 0), 11, -1));
      formPanel.add(portField,
                    new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 8), 32, -4));
      formPanel.add(hostField,
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 80, -2));
      formPanel.add(radioPanel,
                    new GridBagConstraints(2, 1, 2, 1, 0.0, 1.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.BOTH,
                                           new Insets(13, 11, 8, 8), 0, 5));
      radioPanel.add(anonymousRadio, null);
      radioPanel.add(simpleAuthRadio, null);
      this.add(outerPanel, BorderLayout.CENTER);
      outerPanel.add(centerPanel, BorderLayout.CENTER);
      centerPanel.add(formPanel,
                      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.BOTH,
                                             new Insets(0, 0, 0, 2), -4, -1));
      passwordPanel.add(principalLabel,
                        new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 11, 0, 203), 14,
                                               4));
      passwordPanel.add(principalField,
                        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 13, 0, 5), 80, 2));
      passwordPanel.add(passwordLabel,
                        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(13, 11, 17, 0), 12,
                                               1));
      centerPanel.add(bindPanel,
                      new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.BOTH,
                                             new Insets(6, 0, 13, 2), 0, -2));
      formPanel.add(passwordPanel,
                    new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(11, 7, 8, 0), 0, -4));
      passwordPanel.add(passwordField,
                        new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(14, 14, 9, 5), 80, 2));
      formPanel.add(hostLabel,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 7, 0, 0), 11, 5));
      return;
   }

   private void addActionListeners() {
      // Each radio gets its own listener constructed with this panel.
      anonymousRadio.addActionListener(new SwapInTextListener(this));
      simpleAuthRadio.addActionListener(new SwapOutTextListener(this));
      return;
   }

   private void loadDefaults() {
      // Read once during construction; getMessageText supplies the fallback if the key is missing.
      defaultUrl =
         getMessageText(decrypt(""),
                        decrypt(""));
      return;
   }

   private void loadStoredConnection() {
      DatabaseConnection db = null;
      Vector values = null;
      // Seventeen column names are requested; only indices 1, 2, 3, 4, 12 and 15 of the returned
      // row are read below.
      Vector reqFields = new Vector(0x10);
      reqFields.add(decrypt(""));
      reqFields.add(decrypt(""));
      reqFields.add(decrypt(""));
      reqFields.add(decrypt(""));
      reqFields.add(decrypt(""));
      reqFields.add(decrypt(""));
      reqFields.add(decrypt(""));
      reqFields.add(decrypt(""));
      reqFields.add(decrypt(""));
      reqFields.add(decrypt(""));
      reqFields.add(decrypt(""));
      reqFields.add(decrypt(""));
      reqFields.add(decrypt(""));
      reqFields.add(decrypt(""));
      reqFields.add(decrypt(""));
      reqFields.add(decrypt(""));
      reqFields.add(decrypt(""));
      try {
         db = new DatabaseConnection();
         values =
            db.queryRows(decrypt(""),
                         reqFields);
         Vector row = null;
         // Values are applied only when the query returns exactly one row; zero or several rows
         // leave the form as buildLayout set it.
         if (values.size() == 1) {
            row = (Vector)values.get(0);
            hostField.setText(row.get(1).toString().trim());
            portField.setText(row.get(2).toString().trim());
            savedPort = portField.getText();
            savedSslPort = row.get(3).toString().trim();
            // A stored value equal to the empty string in column 4 means anonymous binding; any
            // other value selects simple binding and puts the stored SSL port (column 3) into the
            // port field in place of the plain port. In strict mode the empty case also ends on
            // simple binding with the SSL port.
            if (row.get(4).equals("")) {
               anonymousRadio.setSelected(true);
               if (LdapSettingsDialog.strictMode) {
                  simpleAuthRadio.setSelected(true);
                  portField.setText(row.get(3).toString().trim());
               }
            }
            else {
               simpleAuthRadio.setSelected(true);
               portField.setText(row.get(3).toString().trim());
            }
            principalField.setText(row.get(12).toString().trim());
            attributeField.setText(row.get(15).toString().trim());
         }
      }
      catch (Exception e) {
         // Query failures are only logged as errors, not shown to the user, and leave the fields
         // as far as they were set before the failure.
         logMessage(decrypt("")
                    + e.getMessage(),
                    false);
      }
      finally {
         // Disconnect runs whether or not the query succeeded; its own failures are only logged.
         try {
            db.disconnect();
         }
         catch (Exception e) {
            logMessage(decrypt("")
                       + e.getMessage(),
                       false);
         }
      }
      return;
   }

   public String getUrl() {
      return defaultUrl;
   }

   public String getHost() {
      return hostField.getText();
   }

   /**
    * Maps the status left by the last performSearch to a message: a connect error combines message
    * text with the host label's text, a search error uses a fixed message, and any other status
    * yields the default string.
    */
   public String getErrorMessage() {
      if (status == STATUS_CONNECT_ERROR) {
         return getMessageText(decrypt(""),
                               decrypt(""))
                               .replaceAll("",
                                           hostLabel.getText());
      }
      else if (status == STATUS_SEARCH_ERROR) {
         return getMessageText(decrypt(""),
                               decrypt(""));
      }
      else {
         return decrypt("");
      }
   }

   /**
    * Checks the fields in form order and stops at the first failure, showing an error dialog and
    * returning a code that focusField understands: 1 host, 2 port, 3 principal, 4 password, 5
    * search name, 6 filter, 7 attribute. STATUS_OK (-1) means every check passed.
    */
   public int validateInput() {
      boolean strict = LdapSettingsDialog.strictMode;
      String msg      =
         getLabel(decrypt(""), decrypt(""));

      // msg names a field left empty; fullMsg, used after checkTokens failures, names a field
      // whose comma-separated parts are malformed.
      String fullMsg  =
         getLabel(decrypt(""),
                  decrypt(""));

      if (hostField.getText().trim().length() == 0) {
         showError(getLabel(decrypt(""), decrypt("")),
                   msg.replaceFirst(decrypt(""),
                                    decrypt("") + hostLabel.getText().trim() +
                                    decrypt("")));
         caretPosition = 0;
         return 1;
      }
      if (portField.getText().trim().length() == 0) {
         showError(getLabel(decrypt(""), decrypt("")),
                   msg.replaceFirst(decrypt(""),
                                    decrypt("") + portLabel.getText().trim() +
                                    decrypt("")));
         caretPosition = 0;
         return 2;
      }
      // The port must be all digits and at most 0xffff; for example "70000" matches the digit
      // pattern but exceeds 65535, so code 2 is returned.
      if (!portField.getText().trim().matches("[0-9]+") || Integer.parseInt(portField.getText().trim()) > 0xffff) {
         showError(getLabel(decrypt(""), decrypt("")),
                   getLabel(decrypt(""),
                            decrypt("")));
         caretPosition = 0;
         return 2;
      }
      if (principalField.getText().trim().length() == 0) {
         showError(getLabel(decrypt(""), decrypt("")),
                   msg.replaceFirst(decrypt(""),
                                    decrypt("") + principalLabel.getText().trim() +
                                    decrypt("")));
         caretPosition = 0;
         return 3;
      }
      // caretPosition is not reset on this path, so focusField can select the token that
      // checkTokens rejected. The principal and search name use checkMulti false, so each of their
      // comma-separated parts must be exactly name=value.
      if (!checkTokens(principalField.getText().trim(),
                       false)) {
         showError(getLabel(decrypt(""), decrypt("")),
                   fullMsg.replaceAll(decrypt(""),
                                      decrypt("") + principalLabel.getText().trim() +
                                      decrypt("")));
         return 3;
      }
      if (passwordField.getPassword().length == 0) {
         showError(getLabel(decrypt(""), decrypt("")),
                   msg.replaceFirst(decrypt(""),
                                    decrypt("") + passwordLabel.getText().trim() +
                                    decrypt("")));
         caretPosition = 0;
         return 4;
      }
      if (userField.getText().trim().length() == 0) {
         showError(getLabel(decrypt(""), decrypt("")),
                   msg.replaceFirst(decrypt(""),
                                    decrypt("") + userLabel.getText().trim() +
                                    decrypt("")));
         caretPosition = 0;
         return 5;
      }
      if (!checkTokens(userField.getText().trim(), false)) {
         showError(getLabel(decrypt(""), decrypt("")),
                   fullMsg.replaceAll(decrypt(""),
                                      decrypt("") + userLabel.getText().trim() +
                                      decrypt("")));
         return 5;
      }
      // The filter is optional: an empty filter skips the check, while a non-empty one allows bare
      // names as well as name=value parts.
      if (filterField.getText().trim().length() != 0) {
         if (!checkTokens(filterField.getText().trim(), true)) {
            showError(getLabel(decrypt(""), decrypt("")),
                      fullMsg.replaceAll(decrypt(""),
                                         decrypt("") + filterLabel.getText().trim() +
                                         decrypt("")));
            return 6;
         }
      }
      if (attributeField.getText().trim().length() == 0) {
         showError(getLabel(decrypt(""), decrypt("")),
                   msg.replaceFirst(decrypt(""),
                                    decrypt("") + attributeLabel.getText().trim() +
                                    decrypt("")));
         caretPosition = 0;
         return 7;
      }
      // With checkMulti true a bare name passes, so a suffix such as "mail::2" (no '=') is
      // accepted here and interpreted later by performSearch.
      if (!checkTokens(attributeField.getText().trim(), true)) {
         showError(getLabel(decrypt(""), decrypt("")),
                   fullMsg.replaceAll(decrypt(""),
                                      decrypt("") + attributeLabel.getText().trim() +
                                      decrypt("")));
         return 7;
      }
      // When BaseDialog.state is nonzero, a successful validation sets the shared strict flag to
      // the opposite of the value read on entry.
      if (BaseDialog.state != 0) {
         LdapSettingsDialog.strictMode = !strict;
      }
      return STATUS_OK;
   }

   /**
    * Moves focus to the field named by a validateInput code: host uses the saved caret, port
    * selects its whole text, password is cleared, and the token fields select from caretPosition
    * to caretPosition + tokenLength, the part checkTokens rejected. Outside strict mode only the
    * one field is handled; an unknown code does nothing.
    */
   public void focusField(int field) {
       boolean strict = LdapSettingsDialog.strictMode;
      // in strict mode each case falls through to the following fields
      switch (field) {
         case 1:
            hostField.requestFocus();
            hostField.setCaretPosition(caretPosition);
            if (!strict) {
               return;
            }
         case 2:
            portField.requestFocus();
            portField.selectAll();
            if (!strict) {
               return;
            }
         case 3:
            principalField.requestFocus();
            principalField.setCaretPosition(caretPosition);
            principalField.moveCaretPosition(caretPosition + tokenLength);
            if (!strict) {
               return;
            }
         case 4:
            passwordField.requestFocus();
            passwordField.setText("");
            if (!strict) {
               return;
            }
         case 5:
            userField.requestFocus();
            userField.setCaretPosition(caretPosition);
            userField.moveCaretPosition(caretPosition + tokenLength);
            if (!strict) {
               return;
            }
         case 6:
            filterField.requestFocus();
            filterField.setCaretPosition(caretPosition);
            filterField.moveCaretPosition(caretPosition + tokenLength);
            if (!strict) {
               return;
            }
         case 7:
            attributeField.requestFocus();
            attributeField.setCaretPosition(caretPosition);
            attributeField.moveCaretPosition(caretPosition + tokenLength);
      }
      return;
   }

   public void run() {
      // Runs the search and reports its boolean outcome to each registered listener, on whatever
      // thread calls run.
      notifyListeners(performSearch());
      return;
   }

   /**
    * Builds a JNDI environment for the LDAP provider from the form, opens an InitialDirContext,
    * searches under the search-name field with the attributes from buildSearchAttributes, and
    * collects one value of the chosen attribute per matching entry into results. Returns false
    * with status set on a connect or search failure.
    */
   private boolean performSearch() {
      boolean strict = LdapSettingsDialog.strictMode;
      status = 0;
      results.clear();

      Hashtable environment = new Hashtable();
      DirContext context;

      environment.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY,
                      "com.sun.jndi.ldap.LdapCtxFactory");
      environment.put(
         javax.naming.Context.SECURITY_PRINCIPAL,
         principalField.getText().trim());

      // Principal and credentials are placed in the environment whichever radio is selected; only
      // the authentication type below depends on the radio.
      String cred = new String(passwordField.getPassword());
      environment.put(javax.naming.Context.SECURITY_CREDENTIALS,
                      cred);
      environment.put(
         javax.naming.Context.SECURITY_AUTHENTICATION,
         "none");
      environment.put(javax.naming.Context.PROVIDER_URL,
                      "ldap://" + hostField.getText().trim() + ":" +
                      portField.getText().trim());

      if (this.simpleAuthRadio.isSelected()) {
         environment.put(javax.naming.Context.SECURITY_AUTHENTICATION,
                         "simple");
      }

      try {
         context = new InitialDirContext(environment);
         System.out.println(decrypt(""));
      }
      catch (NamingException ne) {
         // Connection or bind failures set STATUS_CONNECT_ERROR and return false before any
         // search, leaving results empty.
         System.err.println(decrypt("")
                            + hostField.getText().trim()
                            + "" + portField.getText().trim() +
                            decrypt("")
                            + ne.getMessage() +
                            decrypt("") +
                            ne.getExplanation());
         status = STATUS_CONNECT_ERROR;
         System.err.println(ne);
         return false;
      }

      if (context != null) {
         try {
            // An attribute entry may end in "::N" to pick the Nth value, counted from 1: "mail::2"
            // gives attrName "mail" and repeat 1. Without "::" repeat stays -1, meaning the first
            // value; a non-numeric suffix gives 0, also the first value; "::0" gives -1. The last
            // "::" is used, so "a::b::3" names attribute "a::b".
            int repeatMatch = attributeField.getText().trim().lastIndexOf(
               "::");
            String attrName = attributeField.getText().trim();
            int repeat = repeatMatch;
            if (repeatMatch != -1) {
               String repeatNumber = attrName.substring(repeatMatch + 2);
               attrName = attrName.substring(0, repeatMatch);
               try {
                  repeat = (Integer.parseInt(repeatNumber) - 1);
               }
               catch (NumberFormatException nfe) {
                  repeat = 0;
               }
            }
            NamingEnumeration answer = null;

            // DirContext.search(name, matchingAttributes) looks in the single context named by the
            // search-name field for objects holding all of the given attributes.
            answer = context.search(userField.getText().trim(),
                                    buildSearchAttributes());
            // in strict mode the first entry is read before checking for more
            boolean skipCheck = strict;
            while (skipCheck || answer.hasMoreElements()) {
               skipCheck = false;
               SearchResult sr = (SearchResult)answer.nextElement();
               Attribute attr = sr.getAttributes().get(attrName);
               // Entries lacking the chosen attribute contribute nothing.
               if (attr == null) {
                  continue;
               }
               // repeat -1 adds the first value, and outside strict mode that finishes the entry.
               // Otherwise a repeat below the attribute's value count adds that value, while an
               // index past it adds nothing, for example "mail::5" on an entry with two mail
               // values.
               if (repeat == -1) {
                  System.out.println(attrName + "" +
                                              attr.get(0) + "");
                  results.add(attr.get(0));
                  if (!strict) {
                     continue;
                  }
               }
               if ((repeat > -1)
                         && (repeat < attr.size())) {
                  System.out.println(attrName + "" +
                                              attr.get(repeat) + "");
                  results.add(attr.get(repeat));
               }
            }
            context.close();
            return true;
         }
         catch (NamingException ne) {
            // Failures thrown during the search or while iterating set STATUS_SEARCH_ERROR; values
            // collected before the failure remain in results.
            System.err.println(decrypt("")
                               + ne.getMessage());
            status = STATUS_SEARCH_ERROR;
            return false;
         }
      }
      return true;
   }

   /**
    * Turns the comma-separated filter into matching attributes; BasicAttributes(true) makes
    * attribute IDs case-insensitive.
    */
   private Attributes buildSearchAttributes() {
      boolean strict = LdapSettingsDialog.strictMode;
      Attributes attrs = new BasicAttributes(true);
      StringTokenizer filterTokens =
         new StringTokenizer(filterField.getText().trim(), ",");
      // in strict mode the first token is read before checking for more
      boolean skipCheck = strict;
      while (skipCheck || filterTokens.hasMoreTokens()) {
         skipCheck = false;
         BasicAttribute battr;
         String bToken = filterTokens.nextToken();
         // Splitting at the last '=' means "a=b=c" becomes name "a=b" with value "c". Tokens
         // ending in '=' and tokens with nothing before the '=' are dropped.
         int equals = bToken.lastIndexOf("=");
         if (equals != -1) {
            if (equals + 1 >= bToken.length()) {
               continue;
            }
            String bAttrName = bToken.substring(0, equals);
            String bAttrValue = bToken.substring(equals + 1);
            if ((bAttrName == null)
                      || (bAttrName.length() <= 0)) {
               continue;
            }
            battr = new BasicAttribute(bAttrName, bAttrValue);
            attrs.put(battr);
            if (!strict) {
               continue;
            }
         }
         // A token without '=' becomes an attribute with no value, which in a JNDI attribute
         // search matches entries having that attribute with any value. In strict mode a
         // name=value token also reaches this line and adds an attribute named by the whole token.
         battr = new BasicAttribute(bToken);
         attrs.put(battr);
      }
      return attrs;
   }

   /**
    * Splits input at commas and requires each part containing '=' (every part when checkMulti is
    * false) to split into exactly two pieces at '='; "a=b=c" therefore fails. caretPosition
    * advances by each accepted part's length plus one for its comma and tokenLength holds the
    * current part's length, so on failure they mark the rejected part. Example: "cn=a,ou" with
    * checkMulti false accepts "cn=a" (caret 5), then rejects "ou" with caret 5 and length 2.
    */
   private boolean checkTokens(String input, boolean checkMulti) {
      caretPosition = 0;
      tokenLength = 0;
      StringTokenizer tokens = new StringTokenizer(input, ",");
      // in strict mode the first token is read before checking for more
      boolean skipCheck = LdapSettingsDialog.strictMode;
      while (skipCheck || tokens.hasMoreTokens()) {
         skipCheck = false;
         String token = tokens.nextToken();
         tokenLength = token.length();
         int multi = token.indexOf("=");
         StringTokenizer parts = new StringTokenizer(token, "=");
         if (((multi != -1)
              || !checkMulti)
                    && (parts.countTokens() != 2)) {
            return false;
         }
         caretPosition += token.length() + 1;
      }
      return true;
   }

   public void addListener(ResultListener listener) {
      // Duplicate registrations, judged by Vector.contains and so by equals, are ignored, so a
      // listener is called once per search.
      if (listeners.contains(listener)) {
         return;
      }
      else {
         listeners.addElement(listener);
      }
      return;
   }

   /**
    * Iterates over a shallow copy of the listener list, so listeners added during a callback are
    * not called for this event. Every listener receives the same event object carrying this panel,
    * the outcome and the results vector.
    */
   private void notifyListeners(boolean result) {
      LdapResultEvent resultEvent = new LdapResultEvent(this, result, results);
      Vector listenerSnapshot = (Vector)listeners.clone();
      int i = 0;
      // in strict mode the first listener is called before checking the count
      boolean skipCheck = LdapSettingsDialog.strictMode;
      while (skipCheck || i < listenerSnapshot.size()) {
         skipCheck = false;
         ResultListener listener = null;
         listener = (ResultListener)listenerSnapshot.elementAt(i);
         listener.onResult(resultEvent);
         ++i;
      }
      return;
   }

   private void showError(String title, String message) {
      // The message dialog is modal, so validateInput returns only after the user dismisses it.
      JOptionPane.showMessageDialog(this, message, title,
                                    JOptionPane.ERROR_MESSAGE);
      return;
   }

   /**
    * Looks the key up in the label bundle; a missing key or other failure is logged as info and
    * the given default is returned instead.
    */
   private String getLabel(String key, String defaultLabel) {
      try {
         return labelBundle.getString(key);
      }
      catch (Exception e) {
         logMessage(decrypt("")
                    + e.getMessage(),
                    true);
         return defaultLabel;
      }
   }

   /**
    * Same fallback scheme as getLabel, applied to the message bundle.
    */
   private String getMessageText(String key, String fallback) {
      try {
         return messageBundle.getString(key);
      }
      catch (Exception e) {
         logMessage(decrypt("")
                    + e.getMessage(),
                    true);
         return fallback;
      }
   }

   /**
    * Info messages go to standard output and, in strict mode, to standard error as well; other
    * messages go only to standard error.
    */
   void logMessage(String message, boolean info) {
      if (info) {
         System.out.println(decrypt("") + message);
         if (!LdapSettingsDialog.strictMode) {
            return;
         }
      }
      System.err.println(decrypt("") + message);
      return;
   }

   /**
    * XORs each character with one of five key characters chosen by its index modulo 5, cycling
    * through them, and returns the result as a new string. The do-while needs at least one
    * character, so empty input returns early. Applying it twice restores the input, since XOR with
    * the same key cancels out.
    */
   private static String decrypt(String secret) {
      char[] stringArray = secret.toCharArray();
      if (stringArray.length == 0) return "";
      int pos = 0;
      do {
         stringArray[pos] = (char)(stringArray[pos] ^ (pos % 5 == 0 ? '\u0075' : pos % 5 == 1 ? '\u001e' : pos % 5 == 2 ? 'A' : pos % 5 == 3 ? '8' : 'N'));
         ++pos;
      }
      while (pos < stringArray.length);
      return new String(stringArray);
   }

}
