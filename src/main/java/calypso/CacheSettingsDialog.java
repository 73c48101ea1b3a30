/*
 * Shows and edits three log limits held by LogConfig: a maximum entry count, a flush interval and
 * a maximum age entered in whole weeks. The constructor builds the layout, loads the current
 * values into the three fields, packs and then centers the dialog. Listener classes reach the
 * private save and log-check logic through the static entry points near the end. Saving checks the
 * fields in the order count, flush interval, age, and stops at the first bad one with an error
 * box. It then asks LogRotator to check and rotate, and hides the dialog.
 */
package calypso;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import calypso.Configuration.LogConfig;
import calypso.LogEvents.EventConstants;
import calypso.LogEvents.LogRotator;
import calypso.Utilities.AppUtilities;
import calypso.Utilities.FileOnlyChooser;
import calypso.Utilities.LengthLimitedDocument;

public class CacheSettingsDialog extends BaseDialog implements EventConstants {

  private static final String NEWLINE = "\n";
  JPanel panel = new JPanel();
  static final int COUNT_FIELD_WIDTH = 4;
  static final int SIZE_FIELD_WIDTH = 5;
  static final int AGE_FIELD_WIDTH = 2;
  /**
   * The width constants size the documents behind the three text fields, so count, size and age
   * fields get 4, 5 and 2 as their limits.
   */
  LengthLimitedDocument countDocument = new LengthLimitedDocument( COUNT_FIELD_WIDTH);
  LengthLimitedDocument sizeDocument = new LengthLimitedDocument( SIZE_FIELD_WIDTH);
  LengthLimitedDocument ageDocument = new LengthLimitedDocument( AGE_FIELD_WIDTH);
  JTextField countField = new JTextField( countDocument, "", 10);
  JCheckBox countCheckBox = new JCheckBox();
  JLabel countUnitLabel = new JLabel();
  JCheckBox sizeCheckBox = new JCheckBox();
  JTextField sizeField = new JTextField( sizeDocument, "", 10);
  JCheckBox ageCheckBox = new JCheckBox();
  JTextField ageField = new JTextField( ageDocument, "", 10);
  JLabel ageUnitLabel = new JLabel();
  JButton clearButton = new JButton();
  JButton exportButton = new JButton();
  final FileOnlyChooser dialogHelper = new FileOnlyChooser();
  BorderLayout borderLayout = new BorderLayout();
  GridBagLayout gridBagLayout = new GridBagLayout();
  JPanel leftButtonPanel = new JPanel();
  GridLayout leftButtonLayout = new GridLayout();
  JButton okButton = new JButton();
  JPanel rightButtonPanel = new JPanel();
  GridLayout rightButtonLayout = new GridLayout();
  JButton cancelButton = new JButton();

  /**Constructor for the CacheSettingsDialog object*/
  public CacheSettingsDialog( JFrame parent, Session remoteSession, boolean modal) {
    // The dimension given to the base class is replaced later by pack(), which sizes the window
    // from the preferred sizes set in initComponents.
    super(parent, remoteSession, new Dimension(354, 132), modal );
    try {
      // The order matters: components must exist before loadSettings fills them, pack must see the
      // filled layout, and centering must use the packed size.
      initComponents();
      loadSettings();
      pack();
      centerDialog();
    } catch ( Exception ex ) {
      // Any failure during setup is only printed, so the caller still gets a dialog that may be
      // partly built.
      ex.printStackTrace();
    }
  }

  void initComponents() throws Exception {
    setResizable( true );
    getContentPane().setLayout( borderLayout );
    exportButton.setMargin(new Insets(2, 2, 2, 2));
    exportButton.setText(Messages.get( 47 ));
    exportButton.addActionListener(new ExportAction(this));
    setTitle(Messages.get(230));
    countCheckBox.setText(Messages.get(231));
    countCheckBox.addActionListener(new ToggleFieldListener(this));
    sizeCheckBox.setText(Messages.get(232));
    sizeCheckBox.addActionListener(new ToggleSecondFieldListener(this));
    ageCheckBox.setText(Messages.get(233));
    ageCheckBox.addActionListener(new ToggleThirdFieldListener(this));
    countField.setMaximumSize( new Dimension( 59, 42));
    countField.setMinimumSize( new Dimension( 59, 42));
    countField.setPreferredSize( new Dimension( 59, 42));
    countUnitLabel.setText( Messages.get(234));
    ageUnitLabel.setText(Messages.get(235));
    clearButton.setMargin(new Insets(2, 2, 2, 2));
    clearButton.setText(Messages.get(236));
    clearButton.addActionListener(new ConfirmResetListener(this));
    panel.setLayout( gridBagLayout );
    panel.setMaximumSize( new Dimension( 354, 200));
    panel.setMinimumSize( new Dimension( 354, 200));
    panel.setPreferredSize( new Dimension( 354, 200));
    leftButtonPanel.setLayout( leftButtonLayout);
    // Because GridLayout ignores the column count when rows is non-zero, the two buttons in each
    // button panel stack vertically, 20 pixels apart.
    leftButtonLayout.setColumns( 2);
    leftButtonLayout.setRows( 2);
    leftButtonLayout.setVgap( 20);
    okButton.setMargin(new Insets(2, 2, 2, 2));
    okButton.setText(Messages.get(40));
    okButton.addActionListener(new ResetListener(this));
    rightButtonPanel.setLayout( rightButtonLayout);
    rightButtonLayout.setRows( 2);
    rightButtonLayout.setVgap( 20);
    cancelButton.setMargin(new Insets(2, 2, 2, 2));
    cancelButton.setText(Messages.get(41));
    cancelButton.addActionListener(new CloseListener(this));
    getContentPane().add( panel, BorderLayout.CENTER);
    // Grid rows: 0 holds count, 1 holds size, 2 holds age, with the age check box and unit label
    // spanning rows 2 and 3, and row 4 holds the two button panels.
    panel.add( countCheckBox, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 8, 14, 0, 0), 73, 0));
    panel.add( countField, new GridBagConstraints( 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 8, 7, 0, 0), 13, -21));
    panel.add( countUnitLabel, new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 8, 6, 0, 11), 30, 8));
    panel.add( sizeCheckBox, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 14, 0, 0), 17, 0));
    panel.add( sizeField, new GridBagConstraints( 1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 7, 0, 0), 36, 0));
    panel.add( ageCheckBox, new GridBagConstraints( 0, 2, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 14, 0, 0), 69, 0));
    panel.add( ageField, new GridBagConstraints( 1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 7, 0, 0), 36, 0));
    panel.add( ageUnitLabel, new GridBagConstraints( 2, 2, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 6, 0, 11), 6, 8));
    panel.add( leftButtonPanel, new GridBagConstraints( 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 10, 0), 0, 0));
    leftButtonPanel.add( okButton, null);
    leftButtonPanel.add( clearButton, null);
    panel.add( rightButtonPanel, new GridBagConstraints( 1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 10, 11), 0, 0));
    rightButtonPanel.add( cancelButton, null);
    rightButtonPanel.add( exportButton, null);
    addWindowListener(new OptionsFocusOnOpen(this));
  }

  private void loadSettings() {
    // All three fields start disabled and read-only whatever the stored values are; the check box
    // listeners are the only code wired to change that.
    countField.setEditable( false);
    countField.setEnabled( false);
    sizeField.setEditable( false);
    sizeField.setEnabled( false);
    ageField.setEditable( false);
    ageField.setEnabled( false);

    LogConfig cfg = new LogConfig();
    Integer maxEntries = new Integer(cfg.getMaxEntries());
    Integer flushInterval = new Integer(cfg.getFlushInterval());
    // The stored age is in milliseconds, and the field shows whole weeks.
    long age = cfg.getMaxAgeMillis();
    long weeks;
    try {
      // Integer division truncates, so 1,209,600,000 ms shows as 2, and 10 days (864,000,000 ms)
      // shows as 1.
      weeks = age / 1000 / 60 / 60 / 24 / 7;
    } catch (Exception e ) {
      weeks = 2;
    }

    // sizeField carries the flush interval, not a size in bytes.
    sizeField.setText( "" + flushInterval);
    ageField.setText( "" + weeks);
    countField.setText( "" + maxEntries);
  }

  private void checkLogFile() {
    try {
      if ( (new LogRotator()).writeHeader() ) {
      }
    } catch ( IOException ioe) {
      // Failure to write the header is only reported, on standard output and only in verbose mode;
      // the dialog carries on either way.
      if (AppState.isVerboseEnabled()) System.out.println( decode("")  + ioe);
    }
  }

  private void saveSettings() {
    LogConfig cfg = new LogConfig();

    try {
      // Accepted range is 1 to 10000; for example "0" or "10001" is rejected by the range test,
      // while "" or "abc" throws NumberFormatException and gets the same message 704.
      int newMax = Integer.parseInt( countField.getText() );
      if (newMax > 10000 || newMax <= 0) {
        JOptionPane.showMessageDialog( this, Messages.get(704), Messages.get(707), JOptionPane.ERROR_MESSAGE);
        countField.grabFocus();
        // Returning leaves the dialog open with focus on the bad field so the user can correct it.
        return;
      }
      // The count is handed to cfg before the other two fields are checked, so a later rejection
      // still leaves this new count applied.
      cfg.setMaxEntries(newMax);
      if (AppState.isVerboseEnabled()) System.out.println( newMax);
    } catch ( NumberFormatException nfe ) {
      JOptionPane.showMessageDialog( this, Messages.get(704), Messages.get(707), JOptionPane.ERROR_MESSAGE);
      countField.grabFocus();
      return;
    }

    try {
      int newFlushInterval = Integer.parseInt( sizeField.getText() );
      // The flush interval must lie between 1 and 100000, and any violation shows message 705.
      if (newFlushInterval > 100000 || newFlushInterval <= 0) {
        JOptionPane.showMessageDialog( this, Messages.get(705), Messages.get(707), JOptionPane.ERROR_MESSAGE);
        sizeField.grabFocus();
        return;
      }
      cfg.setFlushInterval(newFlushInterval);
    } catch ( NumberFormatException nfe ) {
      JOptionPane.showMessageDialog( this, Messages.get(705), Messages.get(707), JOptionPane.ERROR_MESSAGE);
      sizeField.grabFocus();
      return;
    }

    try {
      long newMaxAge  =  Long.parseLong( ageField.getText() );
      // Weeks become milliseconds in long arithmetic, e.g. 2 weeks gives 2 * 604,800,000 =
      // 1,209,600,000 ms.
      newMaxAge = newMaxAge *  7 * 24 * 60 * 60 * 1000;
      // The upper bound is 52 weeks, or 31,449,600,000 ms; the trailing 1000L keeps the bound in
      // long. Any input of zero or below fails the second test.
      if (newMaxAge > 52 * 7 * 24 * 60 * 60 * 1000L || newMaxAge <= 0) {
        // max 52 weeks
        JOptionPane.showMessageDialog( this, Messages.get(706), Messages.get(707), JOptionPane.ERROR_MESSAGE);
        ageField.grabFocus();
        return;
      }
      cfg.setMaxAgeMillis(newMaxAge);

    } catch ( NumberFormatException nfe ) {
      JOptionPane.showMessageDialog( this, Messages.get(706), Messages.get(707), JOptionPane.ERROR_MESSAGE);
      ageField.grabFocus();
      return;
    }

    try {
      // Rotation runs only after all three values are accepted. Its failure is logged in verbose
      // mode only and does not stop the dialog from closing.
      new LogRotator().checkAndRotate();
    } catch ( Exception e ) {
      if (AppState.isVerboseEnabled()) {
        System.out.println( decode("") + e.toString());
      }
    }

    // The dialog is hidden, not disposed, so the same instance can be shown again.
    this.setVisible( false);
  }

  private void centerDialog() {
    new AppUtilities().keepDialogCentered( this);
  }

  void onCancel( ActionEvent e ) {
  }

  void onSave( ActionEvent e ) {
  }

  // -- entry points for the listener classes
  static void checkLogFileOf( CacheSettingsDialog dialog ) {
    // These static forwarders let listener classes in the package trigger the private methods
    // without making them wider in scope.
    dialog.checkLogFile();
  }

  static void saveSettingsOf( CacheSettingsDialog dialog ) {
    dialog.saveSettings();
  }

  /**
   * Returns empty input unchanged. Otherwise it XORs each character with a key picked from the
   * table by its position and returns a new string, so applying it twice restores the input.
   */
  private static String decode(String s) {
  char ac[];
  int i = (ac = s.toCharArray()).length;
  if (i == 0) return "";
  // j toggles between an end-of-input check and the transform of one character, so the loop ends
  // once k reaches the length.
  int j = i <= 1 ? 0 : 1;
  int k = 0;
  do
    if(j != 0)
    {
      if(k >= i)
        return new String(ac);
      j = 0;
    } else
    {
      char c = ac[k];
      byte byte0 = 0;
      // The key repeats every five positions, so indexes 0, 5, 10 and so on share one key.
      switch(k % 5)
      {
      case 0: // '\0'
        byte0 = 90;
        break;

      case 1: // '\001'
        byte0 = 59;
        break;

      case 2: // '\002'
        byte0 = 8;
        break;

      case 3: // '\003'
        byte0 = 14;
        break;

      case 4: // '\004'
      default:
        byte0 = 61;
        break;
      }
      ac[k] = (char)(c ^ byte0);
      if(i != 0)
        j = 1;
      k++;
    }
  while(true);
  }
}
