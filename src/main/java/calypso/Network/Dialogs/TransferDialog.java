/*
 * Runs a long network job from a Swing dialog and shows its progress and log. The user picks one
 * entry from a combo box, or all entries, that loadItems filled during construction. startTransfer
 * confirms the choice, builds a list of entry vectors and hands it to the ConnectionManager with
 * this dialog as the callback. The manager reports back through onStart, onStop, onItems,
 * onProgress and onUpdate. Output lines pass through processLine, which dispatches on a leading
 * prefix character to update the labels, both progress bars, the log area and the flags
 * hasWarnings, hasPrompt and hasNotes. startTransfer resets those flags, and onUpdate reads them
 * after a run to decide which closing message box to show.
 */
package calypso.Network.Dialogs;

import calypso.Messages;
import calypso.MainFrame;
import calypso.Session2;
import calypso.Session;
import calypso.AppState;
import calypso.InitException;
import calypso.FileEntry;
import calypso.Configuration.AppConfig;
import calypso.Utilities.AppUtilities;
import calypso.LogEvents.PacketBuilder;
import calypso.LogEvents.Events.LogSubmitter;
import calypso.Network.ConnectionManager;
import calypso.Network.MessageQueue;
import calypso.Network.ResultListener;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Passes itself to each of the connection's schedule calls in startTransfer, so the connection can
 * call back into the ResultListener methods below.
 */
public class TransferDialog extends DialogBase implements ResultListener {
  private Logger logger = Logger.getLogger(this.getClass().getName());
  /**
   * Static, so the bundle is loaded once when the class loads; if ResourceBundle.getBundle finds
   * no bundle it throws MissingResourceException, and class initialization fails.
   */
  static ResourceBundle bundle =
    ResourceBundle.getBundle(decrypt(""));
  JPanel contentPanel = new JPanel();
  JPanel optionsPanel = new JPanel();
  TitledBorder optionsBorder;
  JPanel progressPanel = new JPanel();
  TitledBorder progressBorder;
  JPanel logPanel = new JPanel();
  TitledBorder logBorder;
  JPanel buttonPanel = new JPanel();

  JComboBox itemCombo = new JComboBox();
  JButton actionButton = new JButton();
  JProgressBar stepProgressBar = new JProgressBar();
  JProgressBar totalProgressBar = new JProgressBar();
  JLabel statusLabel = new JLabel(decrypt(""));
  JLabel detailLabel = new JLabel(decrypt(""));
  JButton cancelButton = new JButton();
  JScrollPane logScrollPane = new JScrollPane();
  JPanel centerPanel = new JPanel();
  FlowLayout buttonLayout = new FlowLayout();
  JPanel southPanel = new JPanel();
  BorderLayout southLayout = new BorderLayout();
  BorderLayout logLayout = new BorderLayout();
  BorderLayout centerLayout = new BorderLayout();
  BorderLayout rootLayout = new BorderLayout();

  /**
   * processLine reads the first character of each line and matches it against these six prefixes;
   * a line that starts with any other character is appended to the log whole.
   */
  private final char errorPrefix = '#';
  private final char statusPrefix = '@';
  private final char listPrefix = '$';
  private final char warningPrefix = '^';
  private final char promptPrefix = '`';
  private final char notePrefix = '!';
  /**
   * Amount onStart adds to the step bar for each step; loadItems recomputes it from the entry
   * count and never lets it drop below 1.
   */
  private int progressStep = 1;
  /**
   * Added to the total bar for every error-prefixed line; loadItems sets it to 14 once any entries
   * exist.
   */
  private int progressIncrement = 1;
  /**
   * Last mode passed to onProgress; onUpdate prints a summary and may show the warning box when it
   * is 0, and shows the final error box when it is 2.
   */
  private int mode = 0;
  private Calendar startTime;
  private Timer elapsedTimer;
  String logMessage = "";
  private ConnectionManager connection = null;
  /**
   * Filled by loadItems with one Vector per entry; element 2 supplies the combo text and element 3
   * is compared for lowItems, so each entry needs at least four elements.
   */
  Vector items = new Vector(0);
  Vector messages = new Vector(0);
  boolean hasItems = false;
  int pendingCount = 0;
  int doneCount = 0;
  MessageQueue listener;
  Session parentConfig = null;
  boolean unusedFlag = false;

  JFrame ownerFrame = null;
  int jobType = 0;
  String title = "";

  GridLayout progressLayout = new GridLayout();
  JPanel comboPanel = new JPanel();
  TitledBorder comboBorder;
  GridBagLayout comboLayout = new GridBagLayout();
  JRadioButton selectedRadio = new JRadioButton();
  JRadioButton allRadio = new JRadioButton();
  GridBagLayout optionsLayout = new GridBagLayout();

  JTextArea logArea = new JTextArea();
  ButtonGroup radioGroup = new ButtonGroup();
  /**
   * Holds "label value" strings for entries whose element 3 sorts below a fixed string;
   * showWarnings reports them when a run starts.
   */
  private Vector lowItems = new Vector(0);
  int labelWidth = 0;
  /**
   * Cleared at the start of each run; processLine sets it when a list-prefixed line writes text to
   * the log.
   */
  private boolean hasWarnings = false;
  /**
   * Starts true for each run; a list-prefixed token that contains neither of two marker strings
   * clears it.
   */
  private boolean allOk = false;
  /**
   * Read from the session at each start; when set, processLine keeps every marker token instead of
   * only the first, and onUpdate shows the warning box instead of only logging it.
   */
  private boolean quietMode = false;
  /**
   * Set by a prompt-prefixed line; onUpdate then shows the prompt error box first.
   */
  private boolean hasPrompt = false;
  /**
   * Set by a note-prefixed line; onUpdate shows the notes box if no prompt box came before it.
   */
  private boolean hasNotes = false;
  JButton helpButton = new JButton();
  private String helpPath = decrypt("");

  /**
   * Any exception thrown during setup is printed and swallowed, so the dialog can end up partly
   * built. buildLayout must run first because loadItems fills the combo model and may disable the
   * action button. loadHelpPath then replaces the help button text with the bundle's value.
   */
  public TransferDialog(ConnectionManager manager, JFrame owner,
    Session parent, boolean isModal,
    String title, int jobType,
    MessageQueue queue){

    super(owner, parent, new Dimension(600,350), isModal);
    try {
      listener = queue;
      parentConfig = parent;
      this.title = title;
      this.jobType = jobType;
      connection = manager;
      ownerFrame = owner;
      buildLayout();
      loadHelpPath();
      pack();
      measureCombo();
      loadItems();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void hideDialog() {
    setVisible(false);
  }

  /**
   * Every bundle.getString call here throws MissingResourceException if its key is missing; the
   * constructor catches that, which leaves the layout unfinished.
   */
  private void buildLayout() throws Exception {
    this.comboBorder =
      new TitledBorder(
        BorderFactory.createEtchedBorder(Color.white,
          new Color(148, 145, 140)),
        bundle.getString(decrypt("")));
    this.setTitle(title);
    this.optionsBorder =
      new TitledBorder(
        BorderFactory.createEtchedBorder(Color.white,
          new Color(148, 145, 140)),
        bundle.getString(decrypt("")));
    this.progressBorder =
      new TitledBorder(
        BorderFactory.createEtchedBorder(Color.white,
          new Color(148, 145, 140)),
        bundle.getString(decrypt("")));
    this.logBorder =
      new TitledBorder(
        BorderFactory.createEtchedBorder(Color.white,
          new Color(148, 145, 140)),
        bundle.getString(decrypt("")));
    contentPanel.setLayout(rootLayout);
    optionsPanel.setLayout(optionsLayout);
    optionsPanel.setEnabled(true);
    optionsPanel.setBorder(optionsBorder);
    progressPanel.setBorder(progressBorder);
    progressPanel.setLayout(progressLayout);
    logPanel.setBorder(logBorder);
    logPanel.setLayout(logLayout);
    buttonPanel.setLayout(buttonLayout);
    // The action command doubles as a state marker: resetActionButton compares it with this text
    // to tell the start label from the stop label.
    actionButton.setActionCommand(calypso.Network.Dialogs.Messages.get(11));
    actionButton.setText(calypso.Network.Dialogs.Messages.get(11));
    statusLabel.setBackground(SystemColor.activeCaptionBorder);
    statusLabel.setAlignmentY((float) 0.5);
    cancelButton.setText(calypso.Network.Dialogs.Messages.get(2));
    logScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
    logScrollPane.setPreferredSize(new Dimension(0, 250));
    centerPanel.setLayout(centerLayout);
    southPanel.setLayout(southLayout);
    // Four rows, filled in the order they are added below: detail label, step bar, status label,
    // total bar.
    progressLayout.setRows(4);
    comboPanel.setLayout(comboLayout);
    comboPanel.setBorder(comboBorder);
    selectedRadio.setBorderPainted(false);
    selectedRadio.setText(bundle.getString(decrypt("")));
    allRadio.setText(bundle.getString(decrypt("")));
    helpButton.setText(decrypt(""));

    helpButton.addActionListener(new HelpButtonListener(this));

    // Set components on content panel and set position fields
    optionsPanel.add(comboPanel, 
      new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, 
      GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, 
      new Insets(0, 0, 5, 10), 67, -12));
    comboPanel.add(itemCombo, 
      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
      GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, 
      new Insets(3, 7, 10, 10), 67, 0));
    optionsPanel.add(selectedRadio, 
      new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, 
        new Insets(6, 0, 15, 10), 20, -5));
    optionsPanel.add(allRadio, 
      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
      GridBagConstraints.EAST,
      GridBagConstraints.HORIZONTAL, 
      new Insets(7, 16, 17, 0), 20, -2));
    southPanel.add(progressPanel, BorderLayout.CENTER);
    southPanel.add(optionsPanel, BorderLayout.NORTH);
    contentPanel.add(centerPanel, BorderLayout.CENTER);
    progressPanel.add(detailLabel, null);
    progressPanel.add(stepProgressBar, null);
    progressPanel.add(statusLabel, null);
    progressPanel.add(totalProgressBar, null);
    buttonPanel.add(actionButton, null);
    buttonPanel.add(cancelButton, null);
    buttonPanel.add(helpButton, null);
    contentPanel.add(southPanel, BorderLayout.SOUTH);
    centerPanel.add(logPanel, BorderLayout.CENTER);
    logPanel.add(logScrollPane, BorderLayout.CENTER);
    logScrollPane.getViewport().add(logArea, null);
    logArea.setEditable(false);
    centerPanel.add(buttonPanel, BorderLayout.SOUTH);
    this.getContentPane().add(contentPanel, BorderLayout.CENTER);
    radioGroup.add(allRadio);
    radioGroup.add(selectedRadio);
    // The parameter means "disable", so this call turns the combo off; the setEnabled(true) below
    // turns it on again directly.
    setComboEnabled(true);
    addListeners();
    selectedRadio.setSelected(true);
    itemCombo.setEnabled(true);
    pack();
  }

  void closeDialog(ActionEvent e) {
    hideDialog();
  }

  /**
   * Passing true disables the combo and false enables it; when the debug flag is set, the true
   * path falls through and enables the combo anyway.
   */
  private void setComboEnabled(boolean disable) {
    if (disable) {
      itemCombo.setEnabled(false);
      if (!debug)
        return;
    }
    itemCombo.setEnabled(true);
  }

  /**
   * Works as a toggle on the shared running flag: it starts a run when none is active, and
   * otherwise disables itself and requests a stop.
   */
  void onActionClicked(ActionEvent e) {
    if (!running) {
      startTransfer();
      if (!debug)
        return;
    }
    actionButton.setEnabled(false);
    stopTransfer();
  }

  /**
   * Builds the target list that the connection works through in order. With "all" selected it
   * copies every entry. Otherwise the chosen entry goes first, followed by the remaining entries
   * in their original order. Two confirmations come before any connection state changes, and
   * declining either one clears running and returns.
   */
  void startTransfer() {
    System.out.println(decrypt("") +
      AppUtilities.currentTimestamp());
    mode = 0;
    running = true;
    Vector current = new Vector();
    Vector temp = new Vector(0);
    // Combo index 0 is the placeholder that loadItems adds, so combo index 3 maps to items index
    // 2, and the placeholder maps to -1.
    int selectedIndex = itemCombo.getSelectedIndex() - 1;
    hasWarnings = false;
    allOk = true;
    hasPrompt = false;
    hasNotes = false;
    Vector target = new Vector(0);
    Vector item = new Vector(0);
    boolean getAll = false;
    String selected = itemCombo.getSelectedItem().toString();
    Vector all = items;
    if (allRadio.isSelected()) {
      getAll = true;
      // with the debug flag set, the first pass runs before the size check
      for (int i = 0; (i == 0 && debug) || i < items.size(); i++) {
        item = new Vector(0);
        target.add(i, (Vector) (items.get(i)));
      }
    }
    else {
      // With the placeholder chosen, the target starts with a one-element vector that holds the
      // placeholder text; since no i equals -1, the loop below then appends every entry.
      if (selected.equals(Messages.get(0))) {
        temp = new Vector(0);
        temp.add(Messages.get(0));
        target.add(temp);
        if (debug)
          target.add( (Vector) (all.get(selectedIndex)));
      }
      else
        target.add( (Vector) (all.get(selectedIndex)));
      if (!confirmStart(selected)) {
        running = false;
        return;
      }
      if (!confirmWarning(selected)) {
        running = false;
        return;
      }
      for (int i = 0; (i == 0 && debug) || i < all.size(); i++) {
        item = new Vector(0);
        if (i != selectedIndex)
          target.add( (Vector) (all.get(i)));
      }
    }
    // Clears the stop flag before scheduling; stopTransfer sets it to end a run that is in
    // progress.
    connection.setStopped(false);
    logArea.setText("");
    logArea.setEditable(false);
    totalProgressBar.setMaximum(100);
    totalProgressBar.setValue(0);
    processLine(statusPrefix + calypso.Network.Dialogs.Messages.get(73));
    showWarnings();
    cancelButton.setEnabled(false);
    setControlsEnabled(false);
    connection.stopTimer();
    setBusyCursor(true);
    startTime = Calendar.getInstance();
    elapsedTimer = new Timer();
    // The elapsed-time task first fires after one second and then every second;
    // setControlsEnabled(true) cancels this timer when the run ends.
    elapsedTimer.schedule(new TimeDiffTask(this), 1000, 1000);
    quietMode = AppUtilities.hasActiveEntry( (Session2) parentConfig);
    // Job type 3 schedules the pending job, 22 the batch job and 7 the transfer job. Any other
    // type schedules nothing and only flips the button. resetActionButton runs while running is
    // true, so it switches the button to the stop label.
    switch (jobType) {
      case 3:
        connection.schedulePending(this, target, getAll);
        resetActionButton();
        return;
      case 7:
        break;
      case 22:
        connection.scheduleBatch(this, target, getAll);
        if (debug)
          break;
        resetActionButton();
        return;
      default:
        resetActionButton();
        return;
    }
    connection.scheduleTransfer(this, target, getAll);
    if (!debug) {
      resetActionButton();
      return;
    }
    connection.schedulePending(this, target, getAll);
    resetActionButton();
  }

  /**
   * Called when the connection gives up. It shows the error box and undoes the start-of-run
   * changes: running is cleared, the cursor restored, and the connection re-enabled with its timer
   * restarted. Because running is false at this point, resetActionButton brings back the start
   * label.
   */
  public void onDone() {
    JOptionPane.showMessageDialog(this,
                                  calypso.Network.Dialogs.Messages.get(9), calypso.Network.Dialogs.Messages.get(8),
                                  JOptionPane.ERROR_MESSAGE);
    running = false;
    processLine(statusPrefix + calypso.Network.Dialogs.Messages.get(9));
    setBusyCursor(false);
    connection.setEnabled(true);
    connection.startTimer();
    resetActionButton();
    detailLabel.setToolTipText("");
    actionButton.setEnabled(true);
    System.gc();
    System.runFinalization();
    System.gc();
    System.out.println(decrypt("") +
        AppUtilities.currentTimestamp());
  }

  /**
   * During a run this sets closePending, so onUpdate hides the dialog once the run finishes; with
   * no run active the dialog hides at once.
   */
  void onCancelRequested() {
    if (running) {
      cancelButton.setEnabled(false);
      itemCombo.setEnabled(false);
      closePending = true;
      stopTransfer();
      if (!debug)
        return;
    }
    setVisible(false);
  }

  /**
   * Acts only while running and clears running itself, so a second call does nothing. Setting the
   * connection's stopped flag asks the job to end, and onUpdate still arrives to tidy up.
   */
  void stopTransfer() {
    if (running) {
      cancelButton.setEnabled(true);
      connection.setStopped(true);
      processLine(calypso.Network.Dialogs.Messages.get(72));
      running = false;
    }
  }

  /**
   * Chooses a status text by mode: 0 and unknown modes use message 71, 1 uses message 109, 2 uses
   * message 9. Every path then sets the status label and calls onUpdate.
   */
  public void onProgress(Vector data, int mode) {
    this.mode = mode;
    String message = "";
    finish: {
      switch (mode) {
        case 0:
          message = calypso.Network.Dialogs.Messages.get(71);
          AppConfig config = new AppConfig();
          config.setConfirm(false);
          config = new AppConfig();
          // With an empty delimiter set, a non-empty proxy user is one token, so countTokens is 0
          // only for an empty user name.
          StringTokenizer tokens = new StringTokenizer(config.getProxyUser(), "");
          boolean anonymous = tokens.countTokens() == 0;
          // The read-only setting is cleared when no proxy user is set or auto-connect is on.
          if (config.getReadOnly() && (anonymous || config.getAutoConnect())) {
            config.setReadOnly(false);
            if (debug)
              break;
          }
          statusLabel.setText(message);
          onUpdate(data);
          return;
        case 1:
          break;
        case 2:
          break finish;
        default:
          message = calypso.Network.Dialogs.Messages.get(71);
          statusLabel.setText(message);
          onUpdate(data);
          return;
      }
      message = calypso.Network.Dialogs.Messages.get(109);
      if (!debug) {
        statusLabel.setText(message);
        onUpdate(data);
        return;
      }
    }
    message = calypso.Network.Dialogs.Messages.get(9);
    if (!debug) {
      statusLabel.setText(message);
      onUpdate(data);
      return;
    }
    message = calypso.Network.Dialogs.Messages.get(71);
    statusLabel.setText(message);
    onUpdate(data);
  }

  /**
   * End-of-run handler. It fills the total bar, resets the step bar, restores the controls and
   * clears running. It sends a log packet (B for a single-entry run, C for "all"), then shows at
   * most one closing box when the debug flag is unset. The order is prompt, then notes, then
   * warnings, then the mode-2 error.
   */
  public void onUpdate(Vector status) {
    if (AppState.isVerboseEnabled()) {
      System.out.println(decrypt("") +
        startTime.getTime());
      System.out.println(decrypt("") +
        Calendar.getInstance().getTime());
    }
    System.out.println(decrypt("") +
      AppUtilities.currentTimestamp());
    String line = "";
    if (mode == 0) {
      AppUtilities utilities = new AppUtilities();
      line = utilities.buildSummary(session, null, 3).trim();
      if (line.length() > 0)
        processLine(line);
    }
    totalProgressBar.setValue(totalProgressBar.getMaximum());
    detailLabel.setToolTipText("");
    stepProgressBar.setValue(totalProgressBar.getMinimum());
    // An error-prefixed line with no text clears the detail label and adds a blank log line
    // through processLine's error branch.
    processLine(errorPrefix + "");
    resetActionButton();
    actionButton.setEnabled(true);
    cancelButton.setEnabled(true);
    // Read before setControlsEnabled runs, so the packet choice reflects the radio selection the
    // run started with.
    boolean allSelected = allRadio.isSelected();
    setControlsEnabled(true);
    running = false;
    logScrollPane.getVerticalScrollBar().setValue(
      (logScrollPane.getVerticalScrollBar().getMaximum()));
    logScrollPane.revalidate();
    this.repaint();
    if (!allSelected) {
      LogSubmitter submitter = new LogSubmitter( (new PacketBuilder()).buildPacketB());
      submitter.send(true);
    }
    if (allSelected || debug) {
      LogSubmitter submitter = new LogSubmitter( (new PacketBuilder()).buildPacketC());
      submitter.send(true);
    }
    System.gc();
    System.runFinalization();
    System.gc();
    if (closePending)
      this.setVisible(false);
    connection.setEnabled(true);
    connection.startTimer();
    setBusyCursor(false);
    showResult: {
      if (hasPrompt) {
        String title = decrypt("");
        String message = decrypt("");
        Object[] args = {decrypt("")};
        try {
          title = bundle.getString(decrypt(""));
          MessageFormat formatter = new MessageFormat("");
          formatter.applyPattern(bundle.getString(decrypt("")));
          message = formatter.format(args);
        }
        catch (MissingResourceException e) {
          if (AppState.isVerboseEnabled())
            System.err.println(AppUtilities.currentTimestamp() +
                               decrypt("") +
                               title + decrypt("") +
                               e.getMessage());
        }
        JOptionPane.showMessageDialog(this, message, title,
                                      JOptionPane.ERROR_MESSAGE);
        if (!debug)
          break showResult;
      }
      if (hasNotes) {
        String title = decrypt("");
        String message = decrypt("");
        try {
          title = bundle.getString(decrypt(""));
          message = decrypt("") + bundle.getString(decrypt(""));
        }
        catch (MissingResourceException e) {
          if (AppState.isVerboseEnabled())
            System.err.println(AppUtilities.currentTimestamp() +
                               decrypt("") +
                               title + decrypt("") +
                               e.getMessage());
        }
        JOptionPane.showMessageDialog(this, message, title,
                                      JOptionPane.ERROR_MESSAGE);
        if (!debug)
          break showResult;
      }
      // Warnings only produce a box after a mode-0 run. If every token carried a marker and quiet
      // mode is off, the result is only logged at info level.
      if (hasWarnings && mode == 0) {
        if (allOk && !quietMode) {
          logMessage(decrypt(""), true);
          if (debug)
            JOptionPane.showMessageDialog(this,
                                          bundle.getString(decrypt("")),
                                          bundle.getString(decrypt("")),
                                          JOptionPane.INFORMATION_MESSAGE);
        }
        else {
          JOptionPane.showMessageDialog(this,
              bundle.getString(decrypt("")),
              bundle.getString(decrypt("")),
              JOptionPane.INFORMATION_MESSAGE);
        }
      }
    }
    // Shown after the result block whatever it chose; lookupString falls back to the given
    // defaults when a key is missing.
    if (mode == 2) {
      JOptionPane.showMessageDialog(this,
                                    lookupString(decrypt(""), decrypt("")),
                                    lookupString(decrypt(""), decrypt("")),
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Fills the step bar to show that the current step is complete.
   */
  public void onStop() {
    stepProgressBar.setValue(stepProgressBar.getMaximum());
  }

  /**
   * Advances the step bar by progressStep and wraps back to minimum+1 when the next step would
   * reach the maximum. Example: with maximum 100, value 97 and step 4, 101 is not below 100, so
   * the bar goes to 1.
   */
  public void onStart() {
    if ( (stepProgressBar.getValue() + progressStep) <
        stepProgressBar.getMaximum()) {
      stepProgressBar.setValue(stepProgressBar.getValue() + progressStep);
      if (!debug)
        return;
    }
    stepProgressBar.setValue(stepProgressBar.getMaximum());
    stepProgressBar.setValue(stepProgressBar.getMinimum());
    stepProgressBar.setValue(stepProgressBar.getValue() + 1);
  }

  /**
   * The status vector must not be empty: only its last element is read. A Vector there goes to the
   * owner frame; anything else is cast to String and processed as a line.
   */
  public void onItems(Vector status) {
    Object object = status.get(status.size() - 1);
    if (object instanceof Vector) {
      notifyOwner( (Vector) object);
      if (!debug)
        return;
    }
    processLine( (String) status.get(status.size() - 1));
  }

  /**
   * Switches to the stop label only while running and while the start label is shown; every other
   * case restores the start label.
   */
  private void resetActionButton() {
    if (actionButton.getActionCommand().equalsIgnoreCase(calypso.Network.Dialogs.Messages.get(11)) &&
        running) {
      actionButton.setActionCommand(calypso.Network.Dialogs.Messages.get(1));
      actionButton.setText(calypso.Network.Dialogs.Messages.get(1));
      if (!debug)
        return;
    }
    actionButton.setActionCommand(calypso.Network.Dialogs.Messages.get(11));
    actionButton.setText(calypso.Network.Dialogs.Messages.get(11));
  }

  /**
   * Integer division: 3 entries give 100/3 = 33 and 33/7 = 4, while 20 entries give 5/7 = 0, which
   * is raised to 1. An InitException leaves items empty, so the combo holds only the placeholder.
   */
  private void loadItems() {
    try {
      items = (new FileEntry( (Session2) parentConfig)).checkUpdate();
      if (items.size() > 0) {
        hasItems = true;
        progressStep = 100 / (items.size()) / 7;
        if (progressStep < 1)
          progressStep = 1;
        progressIncrement = 14;
      }
    }
    catch (InitException e) {
      if (AppState.isVerboseEnabled())
        System.err.println(decrypt("") +
                           e.getMessage());
    }
    // The placeholder goes in first at index 0; this is why startTransfer subtracts 1 from the
    // selected index.
    DefaultComboBoxModel model = (DefaultComboBoxModel) itemCombo.getModel();
    model.removeAllElements();
    model.addElement(Messages.get(0));
    // with the debug flag set, the first pass runs before the size check
    for (int i = 0; (i == 0 && debug) || i < items.size(); i++) {
      Vector item = (Vector) items.get(i);
      model.addElement(item.get(2).toString());
      // String.compareTo compares lexicographically, so element 3 counts as low when its text
      // sorts before the fixed string, not when its number is smaller.
      if (item.get(3).toString().compareTo(decrypt("")) < 0)
        lowItems.add(item.get(2) + " " + item.get(3));
    }
    // With no entries the action button stays disabled and the log shows the queued messages
    // instead.
    if (!hasItems) {
      actionButton.setEnabled(false);
      logArea.setText("");
      for (int i = 0; (i == 0 && debug) || i < messages.size(); i++)
        logArea.append(messages.get(i) + "\n");
    }
  }

  /**
   * The line must be non-empty, because charAt(0) throws on an empty string. Prompt and note lines
   * only set their flags and are not logged. Unprefixed lines are logged with their first
   * character kept.
   */
  private void processLine(String line) {
    char symbol = line.charAt(0);
    String contents;
    handled: {
      if (symbol == errorPrefix) {
        System.err.println(decrypt("") +
                           line.substring(1) +
                           decrypt(""));
        detailLabel.setText(line.substring(1));
        logArea.append(line.substring(1) + "\n");
        // The total bar grows by progressIncrement for each error line and returns to 0 when the
        // sum passes its maximum. The step bar is set to the total bar's maximum and then to 0,
        // which restarts it.
        totalProgressBar.setValue(totalProgressBar.getValue() +
                                  progressIncrement);
        if (totalProgressBar.getValue() > totalProgressBar.getMaximum())
          totalProgressBar.setValue(0);
        stepProgressBar.setValue(totalProgressBar.getMaximum());
        stepProgressBar.setValue(0);
        if (!debug)
          break handled;
      }
      if (symbol == statusPrefix) {
        statusLabel.setText(line.substring(1));
        logArea.append(line.substring(1) + "\n");
        if (!debug)
          break handled;
      }
      if (symbol == listPrefix) {
        // Square brackets become line breaks before tokenizing, so bracketed groups end up on
        // separate lines.
        contents = line.substring(1).replace('[', '\n').replace(']', '\n');
        // count starts at -1, so the text is logged and hasWarnings set only when more than one
        // token is appended.
        int count = -1;
        StringTokenizer tokenizer = new StringTokenizer(contents, "");
        StringBuffer text = new StringBuffer();
        // with the debug flag set, the first token is read before the check
        boolean firstPass = debug;
        while (firstPass || tokenizer.hasMoreTokens()) {
          firstPass = false;
          contents = tokenizer.nextToken().trim() + "\n";
          if ( (contents.indexOf(decrypt("")) == -1) &&
              (contents.indexOf(decrypt("")) == -1))
            allOk = false;
          if ( (contents.indexOf(decrypt("")) != -1) ||
              (contents.indexOf(decrypt("")) != -1)) {
            // Outside quiet mode only the first token containing a marker is kept; later ones are
            // skipped.
            if ( (count >= 0) && !quietMode)
              continue;
            text.append(contents);
            count++;
            if (!debug)
              continue;
          }
          text.append(contents);
          count++;
        }
        if (count <= 0)
          break handled;
        logArea.append(text.toString());
        hasWarnings = true;
        if (!debug)
          break handled;
      }
      if (symbol == warningPrefix) {
        logArea.append(line.substring(1) + "\n");
        detailLabel.setText(line.substring(1));
        stepProgressBar.setValue(totalProgressBar.getMaximum());
        stepProgressBar.setValue(0);
        // A warning line disables the action button until onUpdate enables it again at the end of
        // the run.
        actionButton.setEnabled(false);
        if (!debug)
          break handled;
      }
      if (symbol == promptPrefix) {
        hasPrompt = true;
        if (!debug)
          break handled;
      }
      if (symbol == notePrefix) {
        hasNotes = true;
        if (!debug)
          break handled;
      }
      logArea.append(line + "\n");
    }
    // Moving the caret to the end of the document makes the log area scroll to the newest line.
    logArea.setCaretPosition(logArea.getDocument().getLength());
    logScrollPane.revalidate();
    this.repaint();
  }

  /**
   * Puts a wait cursor on the four panels during a run but leaves the scroll pane with the default
   * cursor.
   */
  private void setBusyCursor(boolean enable) {
    if (enable) {
      logArea.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      logPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      progressPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      optionsPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      if (!debug) {
        logScrollPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return;
      }
    }
    logArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    logPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    progressPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    optionsPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    logScrollPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  private void addListeners() {
    actionButton.addActionListener(new ActionButtonListener(this));
    this.addWindowListener(new OptionsWindowAdapter(this));
    cancelButton.addActionListener(new CancelButtonListener(this));
    selectedRadio.addActionListener(new SelectedRadioListener(this));
    allRadio.addActionListener(new AllRadioListener(this));
  }

  /**
   * The combo follows the enable flag only when "selected" mode is chosen, so it stays off in
   * "all" mode. Enabling cancels the elapsed timer; startTransfer creates a new Timer for every
   * run.
   */
  private void setControlsEnabled(boolean enable) {
    allRadio.setEnabled(enable);
    selectedRadio.setEnabled(enable);
    if (selectedRadio.isSelected())
      itemCombo.setEnabled(enable);
    if (enable)
      if (elapsedTimer != null)
        elapsedTimer.cancel();
    logger.config(logMessage);
  }

  /**
   * Offers a two-button choice with the chosen entry name appended to the text. Any result other
   * than the first option, including closing the box (-1), counts as refusal. Defaults stay in
   * place when a key is missing.
   */
  private boolean confirmStart(String selected) {
    boolean confirmed = true;
    String yes = decrypt("");
    String no = decrypt("");
    String title = decrypt("");
    String text =
      decrypt("");
    try {
      title = bundle.getString(decrypt(""));
      yes = bundle.getString(decrypt(""));
      no = bundle.getString(decrypt(""));
      text = bundle.getString(decrypt(""));
    }
    catch (MissingResourceException e) {
      if (AppState.isVerboseEnabled())
        System.err.println(AppUtilities.currentTimestamp() +
                           decrypt("") +
                           e.getMessage());
    }
    Object[] options = {
        yes, no};
    int selection = JOptionPane.showOptionDialog(this,
      text +
                                                 selected,
                                                 title,
                                                 JOptionPane.DEFAULT_OPTION,
        JOptionPane.QUESTION_MESSAGE,
        null, options, options[0]);
    if (selection != 0)
      confirmed = false;
    return confirmed;
  }

  /**
   * Asks only when a real entry is chosen and AppUtilities.checkAccess returns true; in every
   * other case it confirms without asking.
   */
  private boolean confirmWarning(String selected) {
    boolean confirmed = true;
    if (!selected.equals(Messages.get(0)) &&
        AppUtilities.checkAccess()) {
      String yes = decrypt("");
      String no = decrypt("");
      String title = decrypt("");
      String text =
        decrypt("");
      try {
        title = bundle.getString(decrypt(""));
        yes = bundle.getString(decrypt(""));
        no = bundle.getString(decrypt(""));
        text = bundle.getString(decrypt(""));
      }
      catch (MissingResourceException e) {
        if (AppState.isVerboseEnabled())
          System.err.println(AppUtilities.currentTimestamp() +
                             decrypt("") +
                             e.getMessage());
      }
      Object[] options = {
          yes, no};
      int selection = JOptionPane.showOptionDialog(this,
          text,
          title,
          JOptionPane.DEFAULT_OPTION,
          JOptionPane.QUESTION_MESSAGE,
          null, options, options[0]);
      if (selection != 0)
        confirmed = false;
    }
    return confirmed;
  }

  /**
   * The owner passed to the constructor must be a MainFrame, otherwise this cast throws
   * ClassCastException.
   */
  private void notifyOwner(Vector information) {
    ( (MainFrame) ownerFrame).handleItems(information);
  }

  /**
   * If a key is missing, helpPath and the help button text keep the values set before this call.
   */
  private void loadHelpPath() {
    try {
      helpPath = bundle.getString(decrypt(""));
      helpButton.setText(bundle.getString(decrypt("")));
    }
    catch (MissingResourceException e) {
      if (AppState.isVerboseEnabled())
        System.err.println(decrypt("") +
                           e.getMessage());
    }
  }

  /**
   * Turns helpPath into a file URL and opens it in the system browser. A missing file, or any
   * other failure, ends up as the message of an error box.
   */
  private void openHelp() {
    try {
      Browser.init();
      File resource = new File(helpPath);
      String location = resource.toURL().toString();
      if (!resource.exists())
        throw new Exception(decrypt("") +
                            resource.getAbsoluteFile() +
                            "");
      Browser.displayURL(location);
    }
    catch (Exception exception) {
      if (AppState.isVerboseEnabled())
        System.err.println(exception.getMessage());
      JOptionPane.showMessageDialog(this, exception.getMessage(),
                                    bundle.getString(decrypt("")),
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Reports only when some, but not all, entries are low. The pattern takes the low count and the
   * total, for example 2 and 5, and uses a singular form when exactly one entry is low.
   */
  private void showWarnings() {
    Object arg[] = null;
    if ( (lowItems.size() > 0) && (lowItems.size() != items.size())) {
      arg = new Object[] {
          lowItems.size() + "", items.size() + ""};
      MessageFormat formatter = new MessageFormat("");
      if (lowItems.size() == 1) {
        formatter.applyPattern(bundle.getString(decrypt("")));
        if (debug)
          formatter.applyPattern(bundle.getString(decrypt("")));
      }
      else
        formatter.applyPattern(bundle.getString(decrypt("")));
      JOptionPane.showMessageDialog(this,
                                    formatter.format(arg),
                                    bundle.getString(decrypt("")),
                                    JOptionPane.INFORMATION_MESSAGE);
      processLine(formatter.format(arg));
      // Vector.toString yields "[a, b]". Dropping the brackets and turning commas into line breaks
      // gives "a", then " b" on the next line, and processLine then handles that text by its first
      // character.
      String list = lowItems.toString().trim();
      list = list.substring(1, list.length() - 1);
      list = list.replace(',', '\n');
      processLine(list);
    }
  }

  /**
   * Sets the combo's minimum width to the pixel width of the placeholder text in the dialog font.
   */
  private void measureCombo() {
    String itemText = Messages.get(0);
    Font labelFont = this.getFont();
    FontMetrics fontMeasure = this.getFontMetrics(labelFont);
    labelWidth = fontMeasure.stringWidth(itemText);
    itemCombo.setMinimumSize(new Dimension(labelWidth,
                                           itemCombo.getPreferredSize().
                                           height));
  }

  private void runUtility() {
    new AppUtilities().launch(this);
  }

  void onHelpClicked(ActionEvent e) {
    openHelp();
  }

  /**
   * Returns the bundle value, or defaultValue on any exception including a missing key; entry and
   * exit are traced through the class logger.
   */
  private String lookupString(String key, String defaultValue) {
    logger.entering(this.getClass().getName(),
                    decrypt(""), new Object[] {
                    key, defaultValue});
    String value = "";
    try {
      value = bundle.getString(key);
    }
    catch (Exception e) {
      logMessage(decrypt("") + e.getMessage(), false);
      logger.exiting(this.getClass().getName(),
                     decrypt(""),
                     defaultValue);
      return defaultValue;
    }
    logger.exiting(this.getClass().getName(),
                   decrypt(""), (Object) value);
    return value;
  }

  /**
   * Logs at info level when enter is true and at fine level otherwise.
   */
  private void logMessage(String text, boolean enter) {
    if (enter) {
      logger.info(text);
      if (!debug)
        return;
    }
    logger.fine(text);
  }

  /**
   * These static helpers let classes in the same package reach this dialog's private members.
   */
  static void triggerUtility(TransferDialog see) {
    see.runUtility();
  }

  static void enableComboOf(TransferDialog owner, boolean isEnabled) {
    owner.setComboEnabled(isEnabled);
  }

  static Calendar getStartTime(TransferDialog owner) {
    return owner.startTime;
  }

  // Decodes a string literal by XOR with a five-value repeating key
  private static String decrypt(String encoded) {
    char[] chars = encoded.toCharArray();
    if (chars.length == 0) return "";
    int length = chars.length;
    int index = 0;
    // strings of at most one character pass the loop body once before the length check
    boolean checkFirst = length > 1;
    while (!checkFirst || index < length) {
      checkFirst = true;
      int key;
      // Position modulo 5 picks the key, so characters 0, 5 and 10 share one key. Because XOR
      // undoes itself, running the same pass again gives back the input.
      switch (index % 5) {
        case 0:
          key = 116;
          break;
        case 1:
          key = 37;
          break;
        case 2:
          key = 122;
          break;
        case 3:
          key = 118;
          break;
        default:
          key = 104;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    return new String(chars);
  }
}
