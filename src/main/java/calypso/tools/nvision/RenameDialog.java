/*
 * A modal dialog that renames a stored entry and can also change its value and alias, all through
 * the Session2 connection. The constructor builds the widgets, fills them by querying the session
 * with the trimmed initial value, and only then attaches listeners. doSave runs saveValue,
 * validateName and, once the ready flag is set, validateAlias inside one transaction, committing
 * only if every step succeeds. Callers read isModified and getCurrentValue afterwards, and package
 * code reaches the private save, help and enable methods through the static helpers at the end.
 */
package calypso.tools.nvision;

import calypso.AppState;
import calypso.Session2;
import calypso.Utilities.AppUtilities;
import calypso.Utilities.LimitedDocument;
import calypso.Utilities.TextDocument;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.SystemColor;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class RenameDialog extends JDialog {

  /**
   * Trimmed constructor argument; it is both the initial text of currentLabel and the key that
   * loadValues puts into its lookup query.
   */
  String valueText = "";
  Session2 session;
  /**
   * Every button, title and message text is looked up in this bundle through lookupText, so a
   * missing key falls back to the default passed with it.
   */
  ResourceBundle messages = ResourceBundle.getBundle(decodeString(""));
  JPanel mainPanel = new JPanel();
  JPanel fieldsPanel = new JPanel();
  /**
   * Holds the current name. validateName replaces its text after a successful rename, so later
   * steps of the same save see the new name.
   */
  JLabel currentLabel = new JLabel();
  JLabel captionLabel = new JLabel();
  JTextField aliasField;
  JPanel buttonPanel = new JPanel();
  FlowLayout buttonLayout = new FlowLayout();
  JButton saveButton = new JButton();
  JButton applyButton = new JButton();
  JButton helpButton = new JButton();
  JPanel namePanel = new JPanel();
  TitledBorder nameBorder;
  JTextField nameField;
  JPanel aliasPanel = new JPanel();
  TitledBorder aliasBorder;
  JPanel valuePanel = new JPanel();
  TitledBorder valueBorder;
  JLabel valueLabel = new JLabel();
  JTextField valueField = new JTextField(new LimitedDocument(20), "", 0);
  /**
   * Set whenever a write is issued, and cleared again in doSave when the transaction is rolled
   * back.
   */
  private boolean modified = false;
  /**
   * Stays false until allowSave runs; while false, the save button is disabled and doSave skips
   * validateAlias.
   */
  private boolean ready = false;
  /**
   * Starts as the stored value shown in valueLabel and becomes the field text once saveValue
   * writes it; getCurrentValue returns it.
   */
  private String currentValue = "";
  GridBagLayout namePanelLayout = new GridBagLayout();
  GridBagLayout aliasLayout = new GridBagLayout();
  GridBagLayout valueLayout = new GridBagLayout();
  BorderLayout mainLayout = new BorderLayout();
  GridBagLayout fieldsLayout = new GridBagLayout();
  
  public RenameDialog(JDialog parent, Session2 session, String value) throws HeadlessException {
    // The true flag makes the dialog modal, so a caller's setVisible(true) blocks until it is
    // hidden.
    super(parent, true);
    try {
      if (value != null) {
        valueText = value.trim();
      }
      this.session = session;
      initComponents();
      loadValues();
      // Listeners are attached after loadValues, so the setText calls there reach none of the
      // document listeners registered below.
      addListeners();
      pack();
      calypso.Utilities.AppUtilities.centerDialog(this);
      (new AppUtilities()).keepDialogCentered(this);
      setResizable(false);
    } catch(Exception ex) {
      // Any construction failure is only printed, and a partly built dialog is still returned.
      ex.printStackTrace();
    }
  }
  
  private void initComponents() throws Exception {
    nameBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),decodeString(""));
    aliasBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),decodeString(""));
    valueBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),decodeString(""));
    mainPanel.setDebugGraphicsOptions(0);
    mainPanel.setLayout(mainLayout);
    fieldsPanel.setLayout(fieldsLayout);
    fieldsPanel.setBackground(SystemColor.activeCaptionBorder);
    TextDocument aliasDocument = new calypso.Utilities.TextDocument();
    TextDocument nameDocument = new calypso.Utilities.TextDocument();
    nameField = new JTextField(nameDocument, "", 0);
    aliasField = new JTextField(aliasDocument, "", 0);
    buttonPanel.setLayout(buttonLayout);
    saveButton.setText(lookupText(decodeString(""),decodeString("")));
    applyButton.setText(lookupText(decodeString(""),decodeString("")));
    helpButton.setText(lookupText(decodeString(""),decodeString("")));
    setTitle(lookupText(decodeString(""),decodeString("")));
    namePanel.setBorder(nameBorder);
    namePanel.setLayout(namePanelLayout);
    nameField.setText("");
    aliasPanel.setLayout(aliasLayout);
    aliasPanel.setBorder(aliasBorder);
    valuePanel.setBorder(valueBorder);
    valuePanel.setLayout(valueLayout);
    valueField.setText("");
    aliasPanel.add(aliasField,  new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 1, 9, 4), 130, 0));
    aliasPanel.add(captionLabel,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 16, 9, 0), 40, 10));
    // fieldsPanel stacks three bordered panels in one column: value in row 0, name in row 1 and
    // alias in row 2. Each inner panel puts its label in column 0 and its text field in column 1.
    fieldsPanel.add(valuePanel,     new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 26, 20));
    getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
    mainPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);
    buttonPanel.add(saveButton, null);
    buttonPanel.add(applyButton, null);
    buttonPanel.add(helpButton, null);
    mainPanel.add(fieldsPanel, java.awt.BorderLayout.CENTER);
    namePanel.add(currentLabel,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 16, 9, 0), 40, 10));
    namePanel.add(nameField,  new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 1, 9, 4), 130, 0));
    valuePanel.add(valueLabel,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 16, 9, 0), 40, 10));
    valuePanel.add(valueField,            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 1, 9, 4), 130, 0));
    fieldsPanel.add(namePanel,   new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 26, 20));
    fieldsPanel.add(aliasPanel,    new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 5), 26, 20));
  }
  
  /**
   * Apply, save and help each get their own listener class, and all three text documents are
   * watched. The value and name fields share one listener type, while the alias field uses
   * another.
   */
  private void addListeners() {
    applyButton.addActionListener(new DialogHideListener(this));
    saveButton.addActionListener(new DialogCloseListener(this));
    helpButton.addActionListener(new DialogActionListener(this));
    valueField.getDocument().addDocumentListener(new DialogEditListener(this));
    nameField.getDocument().addDocumentListener(new DialogEditListener(this));
    aliasField.getDocument().addDocumentListener(new DialogDocumentListener(this));
  }
  
  private boolean doSave() {
    boolean result = false;
    try {
      // Turning auto-commit off makes the writes from saveValue, validateName and validateAlias
      // one unit that the commit or rollback below settles together.
      session.setAutoCommit(false);
      // saveValue runs first, while currentLabel still holds the old name. validateName may then
      // replace that label, so validateAlias receives the new name.
      result = saveValue(currentLabel.getText().trim());
      if (result) {
        result = validateName();
        if (result && ready) {
          result = validateAlias(currentLabel.getText().trim());
        }
      }
      if (result) {
        session.commit();
        // Even after a successful commit, a non-zero RecordEditDialog.skipFlag triggers a rollback
        // and clears modified.
        if (RecordEditDialog.skipFlag != 0) {
          session.rollback();
          modified = false;
        }
      } else {
        session.rollback();
        modified = false;
      }
    } catch(Exception ex) {
      logError(decodeString("") + nameField.getText().trim()
      + decodeString("") + ex.getMessage());
      result = false;
    } finally {
      try {
        // Auto-commit is restored whatever happened above; if that fails, the save reports false
        // even when the commit went through.
        session.setAutoCommit(true);
      } catch(Exception ex) {
        logError(decodeString("") + nameField.getText().trim()
        + decodeString("") + ex.getMessage());
        result = false;
      }
    }
    return result;
  }
  
  private boolean validateName(){
    boolean result = true;
    // Nothing happens, and true is returned, when the name field is empty or equals the current
    // name.
    if (nameField.getText().trim().length()>0 && !nameField.getText().trim().equals(currentLabel.getText().trim())) {
      if (!isValidName(nameField.getText().trim())) {
        showMessage(this.getTitle(), lookupText(decodeString(""),decodeString("")), 0);
        nameField.selectAll();
        nameField.requestFocus();
        result = false;
        // A failed format check normally ends here. With a non-zero skipFlag the method goes on to
        // the lookups and the update, but result stays false, so doSave still treats the save as
        // failed.
        if (RecordEditDialog.skipFlag == 0) {
          return result;
        }
      }
      try {
        Vector vData = new Vector(1);
        
        // Refuse the new name when either lookup already returns rows
        vData.clear();
        vData.add(decodeString(""));
        Vector vResult = session.queryRows(decodeString("") + nameField.getText().trim() + "" , vData);
        if (vResult.size()>0){
          showMessage(this.getTitle(), lookupText(decodeString(""),decodeString("")), 0);
          return false;
        }
        vResult.clear();
        vResult.add(decodeString(""));
        if (session.queryRows(decodeString("") + nameField.getText().trim() + "" , vResult).size()>0){
          showMessage(this.getTitle(), lookupText(decodeString(""),decodeString("")), 0);
          return false;
        }
        
        // The five statements, each built from the new and old names, go to saveAll together. Only
        // on success does the label take the new name and the dialog count as modified.
        vData = new Vector(5);
        vData.add(decodeString("") + nameField.getText().trim() + decodeString("") + currentLabel.getText().trim() + "" );
        vData.add(decodeString("") + nameField.getText().trim() + decodeString("") + currentLabel.getText().trim() + "" );
        vData.add(decodeString("") + nameField.getText().trim() + decodeString("") + currentLabel.getText().trim() + "" );
        vData.add(decodeString("") + nameField.getText().trim() + decodeString("") + currentLabel.getText().trim() + "" );
        vData.add(decodeString("") + nameField.getText().trim() + decodeString("") + currentLabel.getText().trim() + "" );
        if (session.saveAll(vData)) {
          currentLabel.setText(nameField.getText().trim());
          modified = true;
        } else {
          return false;
        }
      } catch(Exception ex) {
        logError(decodeString("") + nameField.getText().trim() + decodeString("") + ex.getMessage());
        result = false;
      }
    }
    return result;
  }
  
  private boolean validateAlias(String sBuscar){
    // Starts false, so every early exit and any caught exception reports failure.
    boolean result = false;
    if (aliasField.getText().trim().length()>0) {
      // A non-empty alias equal to the current name is rejected before the format check and the
      // lookups.
      if (aliasField.getText().trim().equals(currentLabel.getText().trim())) {
        showMessage(lookupText(decodeString(""),decodeString("")), lookupText(decodeString(""),decodeString("")), 0);
        aliasField.selectAll();
        aliasField.requestFocus();
        return result;
      }
      if (!isValidName(aliasField.getText().trim())) {
        showMessage(lookupText(decodeString(""),decodeString("")), lookupText(decodeString(""),decodeString("")), 0);
        aliasField.selectAll();
        aliasField.requestFocus();
        return result;
      }
      try {
        Vector vData = new Vector(1);
        
        // Refuse the alias when either lookup already returns rows
        vData.clear();
        vData.add(decodeString(""));
        Vector vResult = session.queryRows(decodeString("") + aliasField.getText().trim() + "" , vData);
        if (vResult.size()>0){
          showMessage(lookupText(decodeString(""),decodeString("")), lookupText(decodeString(""),decodeString("")), 0);
          return result;
        }
        
        vResult.clear();
        vResult.add(decodeString(""));
        // The second lookup combines the alias with sBuscar, the name passed in from doSave.
        if (session.queryRows(decodeString("") + aliasField.getText().trim() + decodeString("") + decodeString("") + sBuscar + "" , vResult).size()>0){
          showMessage(lookupText(decodeString(""),decodeString("")), lookupText(decodeString(""),decodeString("")), 0);
          return result;
        }
        
      } catch(Exception ex) {
        logError(decodeString("") + aliasField.getText().trim() + decodeString("") + ex.getMessage());
        return result;
      }
    }
    // Non-empty equal texts were already rejected above, so this shortcut is reached only when
    // both trimmed texts are empty. An empty alias with a non-empty name goes on to deleteRow.
    if (currentLabel.getText().trim().equals(aliasField.getText().trim())) {
      return true;
    } else {
      try {
        result = session.deleteRow(decodeString("") + aliasField.getText().trim() + decodeString("") + sBuscar + "" );
        // modified is set whatever deleteRow returns, while the method's result is deleteRow's
        // own.
        modified = true;
      } catch(Exception ex) {
        logError(decodeString("") + sBuscar + decodeString("") + aliasField.getText().trim() + decodeString("") + ex.getMessage());
      }
    }
    return result;
  }
  
  private boolean saveValue(String sBuscar) {
    boolean result = true;
    currentValue = valueLabel.getText().trim();
    // An unchanged value, or an emptied field, writes nothing and returns true, leaving
    // currentValue at the stored value. Quotes in the field text are escaped before being placed
    // in the statement.
    if (!valueLabel.getText().trim().equals(valueField.getText().trim())) {
      try {
        if (valueField.getText().trim().length()!=0) {
          session.deleteRow(decodeString("") + calypso.Utilities.AppUtilities.escapeQuotes(valueField.getText().trim()) + decodeString("") + sBuscar + "" );
          modified = true;
          currentValue = valueField.getText().trim();
        }
      } catch(Exception ex) {
        logError(decodeString("") + sBuscar + decodeString("") + valueField.getText().trim() + decodeString("") + ex.getMessage());
        result = false;
      }
    }
    return result;
  }
  
  private void setSaveEnabled(boolean value) {
    saveButton.setEnabled(value);
  }
  
  /**
   * Sets the flag that lets doSave reach validateAlias and enables the save button in one step.
   */
  private void allowSave() {
    ready = true;
    setSaveEnabled(ready);
  }
  
  private void loadValues() {
    // Save is disabled until allowSave runs.
    setSaveEnabled(false);
    try {
      Vector vData = new Vector(2);
      currentLabel.setText(valueText);
      int width = currentLabel.getPreferredSize().width;
      aliasField.setText(decodeString(""));
      valueField.setText("");
      nameField.setText("");
      vData.add(decodeString(""));
      vData.add(decodeString(""));
      Vector vResult = session.queryRows(decodeString("") + valueText + "" , vData);
      // Only an exact single-row result fills the labels: column 1 goes to valueLabel and column 0
      // to captionLabel. Zero or several rows leave both empty, and the width then comes from
      // currentLabel alone.
      if (vResult.size()==1) {
        valueLabel.setText(((Vector) vResult.get(0)).get(1).toString().trim());
        if (width < valueLabel.getPreferredSize().width) {
          width = valueLabel.getPreferredSize().width;
        }
        captionLabel.setText(((Vector) vResult.get(0)).get(0).toString().trim());
        if (width < captionLabel.getPreferredSize().width) {
          width = captionLabel.getPreferredSize().width;
        }
      }
      // The width passed is the widest preferred width found. For example, currentLabel 60,
      // valueLabel 80 and captionLabel 50 give 80, and the other two labels are widened to 80 so
      // the fields line up.
      fitLabels(width);
    } catch(Exception ex) {
      logError(decodeString("") + ex.getMessage());
    }
  }
  
  /**
   * Only widens labels narrower than w, keeping each one's preferred height; a wider label is left
   * alone.
   */
  private void fitLabels(int w) {
    if (captionLabel.getPreferredSize().width < w) {
      captionLabel.setPreferredSize(new Dimension(w, captionLabel.getPreferredSize().height));
    }
    if (valueLabel.getPreferredSize().width < w) {
      valueLabel.setPreferredSize(new Dimension(w, valueLabel.getPreferredSize().height));
    }
    if (currentLabel.getPreferredSize().width < w) {
      currentLabel.setPreferredSize(new Dimension(w, currentLabel.getPreferredSize().height));
    }
  }
  
  protected void showMessage(String title, String message, int messageType) {
    JOptionPane.showMessageDialog(this,message, title, messageType);
  }
  
  protected boolean isValidName(String value) {
    // Names and aliases are accepted or refused solely by AppUtilities.isValidVersion.
    return calypso.Utilities.AppUtilities.isValidVersion(value);
  }
  
  private void openHelp() {
    try{
      Browser.init();
      // The help file path itself comes from the bundle, with a fallback default.
      File helpFile = new File(this.lookupText(decodeString(""), decodeString("")));
      String path = helpFile.toURL().toString();
      
      // A missing file is turned into an exception carrying its absolute path, which the catch
      // below logs and shows in an error dialog.
      if(!helpFile.exists()) {
        throw new Exception(decodeString("") + helpFile.getAbsoluteFile() + "");
      }
      Browser.displayURL(path);
    } catch(Exception ex) {
      logError(decodeString("") + ex.getMessage());
      JOptionPane.showMessageDialog(this, ex.getMessage(), messages.getString(decodeString("")), JOptionPane.ERROR_MESSAGE);
    }
  }
  
  // Returns the bundle text for key, or defaultText when the lookup fails
  private String lookupText(String key, String defaultText) {
    try {
      return messages.getString(key);
    } catch(Exception ex) {
      logError(decodeString("") + ex.getMessage());
      return defaultText;
    }
  }
  
  private void logError(String sProblema) {
    // Errors are written to standard error with a timestamp, and only when verbose mode is on;
    // otherwise they are dropped silently.
    if (AppState.isVerboseEnabled()) {
      System.err.println(calypso.Utilities.AppUtilities.currentTimestamp() + decodeString("") + sProblema);
    }
  }
  
  private void showError(String sHeader, String sMessage) {
    JOptionPane.showMessageDialog(this, sMessage, sHeader, JOptionPane.ERROR_MESSAGE);
  }
  
  /**
   * True once doSave issued a write that was not rolled back.
   */
  public boolean isModified() {
    return modified;
  }
  
  public String getCurrentValue() {
    return currentValue;
  }
  
  /**
   * Test main method.
   */
  static public void main(String[] args) throws HeadlessException{
    new RenameDialog(null,null,"");
  }

  /**
   * These static helpers let other classes in the package call the dialog's private save, help and
   * enabling methods.
   */
  static boolean runSave(RenameDialog target) {
    return target.doSave();
  }

  static void openHelpOf(RenameDialog target) {
    target.openHelp();
  }

  static void applySaveEnabled(RenameDialog target, boolean value) {
    target.setSaveEnabled(value);
  }

  static void allowSaveOf(RenameDialog target) {
    target.allowSave();
  }

  /**
   * Copies the characters, XORs each in place with a key chosen by its index modulo 5 from five
   * fixed values, and returns the result. The j flag alternates between checking whether every
   * index is done and processing one character. Applying the method twice restores the input, and
   * empty input returns at once.
   */
  private static String decodeString(String s) {
    char[] buffer = s.toCharArray();
    if (buffer.length == 0) return "";
    int len = buffer.length;
    int index = 0;
    int j = (len <= 1) ? 0 : 1;
    while (true) {
      if (j != 0) {
        if (index >= len) return new String(buffer);
        j = 0;
        continue;
      }
      char[] chars = buffer;
      int pos = index;
      while (true) {
        char c = chars[pos];
        int k;
        switch (index % 5) {
        case 0: k = 96; break;
        case 1: k = 44; break;
        case 2: k = 67; break;
        case 3: k = 25; break;
        default: k = 122; break;
        }
        chars[pos] = (char) (c ^ k);
        index++;
        if (len != 0) {
          j = 1;
          break;
        }
        chars = buffer;
        pos = len;
      }
    }
  }
}
