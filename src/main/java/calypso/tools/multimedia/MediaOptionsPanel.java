/*
 * A Swing panel of three check boxes, set in two etched titled boxes, whose selections are read
 * from and written back to a Session2 store under a trimmed key. Construction builds the layout,
 * picks a mode with loadMode, copies stored values into the boxes with syncState, and only then
 * attaches the listeners. syncState also records the shown selections as the baseline that
 * isModified compares against. saveChanges sends the current selections to one of two writers
 * chosen by mode, and the license methods report on selections and key.
 */
package calypso.tools.multimedia;

import calypso.Session2;
import calypso.Utilities.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class MediaOptionsPanel extends JPanel {

  private Logger logger = Logger.getLogger(this.getClass().getName());
  static ResourceBundle bundle;
  public static final int MODE_SIMPLE = 0;
  public static final int MODE_ADVANCED = 1;
  
  /**
   * Stays -1 when neither query in loadMode matches exactly one row, or when it throws; then
   * syncState loads nothing and saveChanges returns true without writing.
   */
  int mode = -1;
  String settingsKey = "";
  boolean initialized = false;
  /**
   * Baseline selections, written only by syncState and read only by isModified.
   */
  boolean savedOptionA = false;
  boolean savedOptionB = false;
  boolean savedOptionC = false;
  Session2 settings = null;
  JPanel wrapperPanel = new JPanel();
  JPanel middlePanel = new JPanel();
  JPanel checkPanel = new JPanel();
  javax.swing.border.TitledBorder checkBorder;
  JCheckBox firstCheckBox = new JCheckBox();
  JCheckBox secondCheckBox = new JCheckBox();
  JPanel thirdPanel = new JPanel();
  TitledBorder thirdBorder;
  JCheckBox thirdCheckBox = new JCheckBox();
  GridBagLayout thirdLayout = new GridBagLayout();
  GridBagLayout checkLayout = new GridBagLayout();
  GridBagLayout middleLayout = new GridBagLayout();
  BorderLayout wrapperLayout = new BorderLayout();
  BorderLayout rootLayout = new BorderLayout();

  public MediaOptionsPanel(String key, Session2 settings)  {
    super();
    // Everything sits in one try, so a failure in handler setup or layout skips the later steps
    // and is only logged; a null key throws at trim and lands here too.
    try {
      FileHandler handler = AppUtilities.configureHandler();
      logger.addHandler(handler);
      logger.setLevel(handler.getLevel());
      logEntry(unscramble(""));
      this.settings = settings;
      // Trimming makes a whitespace-only key equal the empty key, which loadMode treats as simple
      // mode without a second query.
      this.settingsKey = key.trim();

      // Order matters: the boxes must exist before syncState reads and sets them, and loadMode
      // must run first because syncState branches on mode.
      initComponents();

      loadMode();
      syncState();
      addListeners();

    } catch (Exception exception) {

       logThrown(unscramble(""), exception);
       logExit(unscramble(""));
    }
  }

  static {
    // Loaded once when the class initializes; a missing bundle makes getBundle throw, so the class
    // cannot be used.
    bundle = ResourceBundle.getBundle(unscramble(""));
  }

  private void initComponents() throws Exception {

    logEntry(unscramble(""));
    checkBorder = new TitledBorder(BorderFactory.
          createEtchedBorder(Color.white,
                             new Color(148,
                                       145,
                                       140)), unscramble(""));
    thirdBorder = new TitledBorder(BorderFactory.
          createEtchedBorder(Color.white,
                             new Color(148,
                                       145,
                                       140)), unscramble(""));
    this.setLayout(rootLayout);
    wrapperPanel.setLayout(wrapperLayout);
    middlePanel.setLayout(middleLayout);
    checkPanel.setLayout(checkLayout);
    checkPanel.setBorder(checkBorder);
    firstCheckBox.setActionCommand(unscramble(""));
    firstCheckBox.setText(unscramble(""));
    // All three boxes start selected, which is what syncState keeps when no stored row matches.
    firstCheckBox.setSelected(true);
    secondCheckBox.setActionCommand(unscramble(""));
    secondCheckBox.setText(unscramble(""));
    secondCheckBox.setSelected(true);
    thirdPanel.setBorder(thirdBorder);
    thirdPanel.setLayout(thirdLayout);
    thirdCheckBox.setText(unscramble(""));
    thirdCheckBox.setSelected(true);

    this.add(wrapperPanel, BorderLayout.CENTER);
    wrapperPanel.add(middlePanel, BorderLayout.CENTER);
    // checkPanel takes column 0 and thirdPanel column 1 of middlePanel, both with weight 1.0 so
    // they share spare width; inside checkPanel the first two boxes stack in rows 0 and 1, and the
    // ipadx values widen each box.
    middlePanel.add(checkPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 6, 15, 0), 0, 0));
    checkPanel.add(firstCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 7, 0, 7), 19, 0));
    checkPanel.add(secondCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 11, 7), 9, 0));
    middlePanel.add(thirdPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 15, 28), 0, 0));
    thirdPanel.add(thirdCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 45, 6), 32, 0));
    logExit(unscramble(""));
  }


  private void addListeners() {

    logEntry(unscramble(""));
    // Each box gets its own listener type, and each listener is handed this panel.
    firstCheckBox.addActionListener(new NodeActionListener(this));
    secondCheckBox.addActionListener(new 	NodeCloseListener(this));
    thirdCheckBox.addActionListener(new NodeResetListener(this));


    logExit(unscramble(""));
  }



  /**
   * Runs a one-column query; exactly one row gives MODE_SIMPLE. Otherwise an empty key also gives
   * MODE_SIMPLE, and any other key runs a second query where exactly one row gives MODE_ADVANCED.
   * For key "3" with zero rows from the first query and one from the second, mode becomes 1; with
   * two rows from both it stays -1.
   */
  private void loadMode() {
    try {
      Vector tableColumns = new Vector(1);
      tableColumns.add(unscramble(""));
      String queryText = unscramble("") + this.settingsKey;
      Vector rows = settings.queryRows(queryText, tableColumns);
      if (rows.size() == 1) {
        mode = MODE_SIMPLE;
      } else {
         if (settingsKey.equals("")) {
           mode = MODE_SIMPLE;
           return;
         }
        // the cleared result vector is reused as the column list
        rows.clear();
        rows.add(unscramble(""));
        String queryTextTwo = unscramble("") + settingsKey;
        if (settings.queryRows(queryTextTwo, rows).size() == 1) {
          mode = MODE_ADVANCED;
        }
       
      }

    } catch (Exception exception) {
      // A query failure is only logged; mode keeps whatever value it had.
      logMessage(unscramble("") + this.settingsKey + unscramble("") + exception.getMessage(), false);
    }
  }

  /**
   * In simple mode the saved options are loaded; when debugFlag is 0 the baseline is recorded at
   * once, and otherwise control falls through, skips the advanced branch and records the same
   * baseline. Advanced mode loads the stored options, and any other mode records the current boxes
   * unchanged. MediaPanel calls this again after its dialog reports done.
   */
  public void syncState() {

    if (this.mode == MODE_SIMPLE) {
       loadSavedOptions();
       if (OptionPanel.debugFlag == 0) {
         savedOptionA = firstCheckBox.isSelected();
         savedOptionB = secondCheckBox.isSelected();
         savedOptionC = thirdCheckBox.isSelected();
         return;
       }
    }
    if (this.mode == MODE_ADVANCED) {
      loadStoredOptions();
    }
    savedOptionA = firstCheckBox.isSelected();
    savedOptionB = secondCheckBox.isSelected();
    savedOptionC = thirdCheckBox.isSelected();
    return;
  }


  /**
   * Changes only the boxes, not the baseline, so calling it with values that differ from the last
   * sync makes isModified return true.
   */
  public void setOptions(boolean optionA, boolean optionB, boolean optionC) {
    firstCheckBox.setSelected(optionA);
    secondCheckBox.setSelected(optionB);
    thirdCheckBox.setSelected(optionC);
  }

  /**
   * Acts only when the query returns exactly one row holding exactly three values; each box is
   * then selected exactly when its value equals the comparison literal. Any other row count or
   * value count leaves the boxes as they were.
   */
  private void loadSavedOptions() {
    logEntry(unscramble(""));
    try {

      Vector tableColumns = new Vector(3);
      tableColumns.add(unscramble(""));
      tableColumns.add(unscramble(""));
      tableColumns.add(unscramble(""));
      String queryText = unscramble("") + this.settingsKey;
      Vector rows = settings.queryRows(queryText, tableColumns);
      if (rows.size() == 1) {
        // Each row is cast to Vector; a row of another type throws ClassCastException, as does a
        // null value at equals with a NullPointerException, and both are caught and logged below.
        Vector values = (Vector) rows.get(0);
        if (values.size() == 3) {

          firstCheckBox.setSelected(values.get(0).equals("") ? true : false);
          secondCheckBox.setSelected(values.get(1).equals("") ? true : false);
          thirdCheckBox.setSelected(values.get(2).equals("") ? true : false);
        }
      }
    } catch (Exception exception) {
      logMessage(unscramble("") + this.settingsKey + unscramble("") + exception.getMessage(), false);

    }
    logExit(unscramble(""));
  }

  /**
   * Same shape as loadSavedOptions, with its own query and columns; used for MODE_ADVANCED.
   */
  private void loadStoredOptions() {
    logEntry(unscramble(""));
    try {

      Vector tableColumns = new Vector(3);
      tableColumns.add(unscramble(""));
      tableColumns.add(unscramble(""));
      tableColumns.add(unscramble(""));
      String queryText = unscramble("") + this.settingsKey;
      Vector rows = settings.queryRows(queryText, tableColumns);
      if (rows.size() == 1) {
        Vector values = (Vector) rows.get(0);
        if (values.size() == 3) {

          firstCheckBox.setSelected(values.get(0).equals("") ? true : false);
          secondCheckBox.setSelected(values.get(1).equals("") ? true : false);
          thirdCheckBox.setSelected(values.get(2).equals("") ? true : false);
        }
      }
    } catch (Exception exception) {
      logMessage(unscramble("") + this.settingsKey + unscramble("") + exception.getMessage(), false);

    }
    logExit(unscramble(""));
  }


  /**
   * Builds one statement from a prefix, one fragment per box chosen by its selection, and the key,
   * then returns whatever deleteRow reports; any exception is logged and false is returned.
   */
  private boolean saveOptions() {
      logEntry(unscramble(""));
      boolean modified = false;
      
      try {

          StringBuffer sbuffer = new StringBuffer(unscramble(""));
          sbuffer.append(unscramble("") + (firstCheckBox.isSelected() ? "" : ""));
          sbuffer.append(unscramble("") + (secondCheckBox.isSelected() ? "" : ""));
          sbuffer.append(unscramble("") + (thirdCheckBox.isSelected() ? "" : ""));
          sbuffer.append(unscramble("") + this.settingsKey);
          modified = settings.deleteRow(sbuffer.toString());
          
         

      } catch (Exception exception) {

          logMessage(unscramble("") + this.settingsKey + unscramble("") + exception.getMessage(), false);

      }
      
      logExit(unscramble(""));
      return modified;
  }

   /**
    * Same construction as saveOptions with its own literals; saveChanges uses it for
    * MODE_ADVANCED.
    */
   private boolean saveOptionsAlt() {
      logEntry(unscramble(""));
      boolean modified = false;
      
      try {

          StringBuffer sbuffer = new StringBuffer(unscramble(""));
          sbuffer.append(unscramble("") + (firstCheckBox.isSelected() ? "" : ""));
          sbuffer.append(unscramble("") + (secondCheckBox.isSelected() ? "" : ""));
          sbuffer.append(unscramble("") + (thirdCheckBox.isSelected() ? "" : ""));
          sbuffer.append(unscramble("") + this.settingsKey);
          modified = settings.deleteRow(sbuffer.toString());
          
         

      } catch (Exception exception) {

          logMessage(unscramble("") + this.settingsKey + unscramble("") + exception.getMessage(), false);

      }
      
      logExit(unscramble(""));
      return modified;
  }

  private void markInitialized() {
    
    this.initialized = true;
  }


  /**
   * With finest true the message goes to FINEST and also to INFO unless debugFlag is 0; with false
   * it goes only to INFO, which is what every call here passes.
   */
  void logMessage(String message, boolean finest) {
    if (finest) {
        logger.finest(message);
        if (OptionPanel.debugFlag == 0) return;
    }
    logger.info(message);
  }
  
  /**
   * Each trace wrapper logs with this class's name as source and the given name plus a fixed
   * suffix as method.
   */
  void logEntryWithArg(String name, Object arg) {
    logger.entering(this.getClass().getName(), "" + name + unscramble(""), arg);
  }

  void logEntry(String name) {
    logger.entering(this.getClass().getName(), "" + name + unscramble(""));
  }

  void logExitWithValue(String name, Object result) {

    logger.exiting(this.getClass().getName(), "" + name + unscramble(""), result);
  }

  void logExit(String name) {
    logger.exiting(this.getClass().getName(), "" + name + unscramble(""));
  }

  void logThrown(String name, Throwable exception) {
    logger.throwing(this.getClass().getName(), "" + name + unscramble(""), exception);
  }
  
  /**
   * True when any box is selected; all three cleared gives false.
   */
  public boolean isLicenseRequired() {
    return firstCheckBox.isSelected() || secondCheckBox.isSelected()
        || thirdCheckBox.isSelected();
  }

  public boolean isLicenseValid() {
    // Passes the trimmed key to AppUtilities.checkLicense.
    return AppUtilities.checkLicense(settingsKey);
  }

  public boolean isModified() {
     // True when any box differs from the baseline recorded by the last syncState.
     if (savedOptionA != firstCheckBox.isSelected() ||
           savedOptionB != secondCheckBox.isSelected() ||
           savedOptionC != thirdCheckBox.isSelected()) {
        return true;
    }
    
    return false;
  }
  
    public boolean saveChanges() {
        // Starts true, so with mode -1 nothing is written and success is still reported.
        boolean result = true;
        if (this.mode == this.MODE_SIMPLE) {
            result = saveOptions();
        } else if (this.mode == this.MODE_ADVANCED) {
            result = saveOptionsAlt();
        }
        
        return result;
    }

  // Decodes an obfuscated string literal with a repeating five-value XOR key.
  private static String unscramble(String s) {
    // Works on a copy from toCharArray; empty input returns at once. Each pass of the outer loop
    // either checks for the end or, after checkEnd is cleared, XORs one character and sets
    // checkEnd again; it returns when index reaches length. A one-character input starts with
    // checkEnd 0, so it changes position 0 first and then returns on the end check.
    char[] chars = s.toCharArray();
    if (chars.length == 0) return "";
    int length = chars.length;
    int index = 0;
    int checkEnd;
    if (length <= 1) {
      checkEnd = 0;
    } else {
      checkEnd = 1;
    }
    while (true) {
      if (checkEnd != 0) {
        if (index >= length) {
          return new String(chars);
        }
        checkEnd = 0;
        continue;
      }
      char[] target = chars;
      int position = index;
      while (true) {
        char ch = target[position];
        int key;
        // The key repeats every five characters: a seven-character input uses the keys for cases
        // 0, 1, 2, 3, 4, 0, 1, so index 7 would take case 2.
        switch (index % 5) {
          case 0:
            key = 87;
            break;
          case 1:
            key = 105;
            break;
          case 2:
            key = 61;
            break;
          case 3:
            key = 55;
            break;
          default:
            key = 117;
            break;
        }
        target[position] = (char) (ch ^ key);
        index++;
        if (length != 0) {
          checkEnd = 1;
          break;
        }
        target = chars;
        position = length;
      }
    }
  }

}
