/*
 * A Swing panel that places a MediaOptionsPanel above a single button row, built for one tab index
 * and sharing the dialog's Session2 store. The constructor builds the layout, creating the options
 * panel keyed by the tab index as text, then wires the button to a PlayActionListener given this
 * panel. triggerDialog opens a ModeSelectDialog over the owning dialog and resyncs the options
 * when it reports done. isModified and saveSettings pass straight through to the options panel.
 */
package calypso.tools.multimedia;

import calypso.Session2;
import calypso.Utilities.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ResourceBundle;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class MediaPanel extends JPanel {

  private Logger logger = Logger.getLogger(this.getClass().getName());
  static ResourceBundle bundle;
  private int tabIndex = 0;
  Session2 settings;
  JPanel contentPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  JButton applyButton = new JButton();
  FlowLayout buttonLayout = new FlowLayout();
  BorderLayout contentLayout = new BorderLayout();
  BorderLayout rootLayout = new BorderLayout();
  JDialog dialog;
  MediaOptionsPanel optionsPanel;

  public MediaPanel(JDialog dialog, int tabIndex, Session2 settings)  {
    super();

    // One try covers the whole setup, so a failure before initLayout finishes leaves optionsPanel
    // null and later calls to isModified or saveSettings throw.
    try {
      FileHandler handler = AppUtilities.configureHandler();
      logger.addHandler(handler);
      logger.setLevel(handler.getLevel());
      logEntry(unscramble(""));

      this.settings = settings;
      // Stored before initLayout, which turns it into the options panel's key.
      this.tabIndex = tabIndex;
      this.dialog = dialog;

      initLayout();
      addListeners();



    } catch (Exception exception) {
      logThrown(unscramble(""), exception);

    }
  }

  static {
    bundle = ResourceBundle.getBundle(unscramble(""));
  }

  private void initLayout() throws Exception {

    this.setLayout(rootLayout);
    contentPanel.setLayout(contentLayout);
    // Falls back to the given default text when the bundle lookup fails.
    applyButton.setText(this.lookupString(unscramble(""), unscramble("")));
    buttonPanel.setLayout(buttonLayout);
    buttonLayout.setVgap(30);
    this.add(contentPanel, BorderLayout.CENTER);
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.add(applyButton, null);
    // A tab index of 2 becomes the key "2", which MediaOptionsPanel trims and uses in its queries.
    optionsPanel = new MediaOptionsPanel("" + tabIndex, settings);
    contentPanel.add(optionsPanel, BorderLayout.CENTER);

  }

  private void addListeners() {
    applyButton.addActionListener(
        new PlayActionListener(this));

  }



  /**
   * isDone is read once setVisible returns; the options are resynced only when it is true,
   * otherwise the panel keeps its current boxes and baseline.
   */
  private void openDialog() {
    ModeSelectDialog modeDialog = new ModeSelectDialog(dialog, settings);
    modeDialog.setVisible(true);
    if (modeDialog.isDone()) {
      optionsPanel.syncState();
    }
    
   
  }

  /**
   * Any exception from the bundle, such as a missing key, is logged and the default returned;
   * entry is traced with an empty argument array and exit with the returned value.
   */
  private String lookupString(String key, String defaultValue) {
  logEntryWithArg(unscramble(""), new Object[]{});
    String value;
    try {
      value = bundle.getString(key);
    } catch (Exception exception) {
        this.logMessage(unscramble("") + exception.getMessage(), false);
        logExitWithValue(unscramble(""), defaultValue);
      return defaultValue;
    }
    logExitWithValue(unscramble(""), value);
    return value;
  }

  /**
   * Same rule as the options panel: FINEST, plus INFO unless debugFlag is 0, when finest is true;
   * otherwise only INFO.
   */
  void logMessage(String message, boolean finest) {
    if (finest) {
        logger.finest(message);
        if (OptionPanel.debugFlag == 0) return;
    }
    logger.info(message);
  }
  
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
  
    public boolean isModified() {
        return optionsPanel.isModified();
    }
    
    public boolean saveSettings() {
        return optionsPanel.saveChanges();
    }
   
  static void triggerDialog(MediaPanel panel) {
    // Static entry so code holding a panel reference can reach the private openDialog.
    panel.openDialog();
  }

  // Decodes an obfuscated string literal with a repeating five-value XOR key.
  private static String unscramble(String s) {
    // Same loop as in MediaOptionsPanel, one character per pass with the key picked by index
    // modulo 5, but with this class's own five key values.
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
        switch (index % 5) {
          case 0:
            key = 13;
            break;
          case 1:
            key = 83;
            break;
          case 2:
            key = 67;
            break;
          case 3:
            key = 7;
            break;
          default:
            key = 116;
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
