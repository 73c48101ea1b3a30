/*
 * A Swing dialog for editing one account record: it loads fields and eight key/value lists from a
 * SummaryQuery into tabs, then writes the edits back through the same session. The constructor
 * sets up logging, trims the main frame's entries to at most one row, opens the session with
 * transactions disabled, and then calls initComponents, populateLists, addMediaTab and setupTabs
 * in that order. Saving (saveAccount) validates input, pushes every field and value list into the
 * session, and syncs over the network. It may start background ServerProbe or SyncWorker threads,
 * whose results come back through setResult and onResult. It ends with a commit or rollback. Many
 * branches test DebugFlags.verbose; when it is nonzero, early returns and breaks are skipped and
 * later steps also run.
 */
package calypso;

import calypso.Network.ConnectionManager;
import calypso.Network.Protocol.LevelMessage;
import calypso.Network.Sockets.SocketExchange;
import calypso.Security.InputValidator;
import calypso.Utilities.AppUtilities;
import calypso.Utilities.LimitedDocument;
import calypso.Utilities.NameDocument;
import calypso.Utilities.RowComparator;
import calypso.Utilities.progress.ProgressDialog;
import calypso.tools.emulation.EmulationPanel;
import calypso.tools.multimedia.MediaOptionsPanel;

import com.klg.jclass.field.JCSpinField;
import com.klg.jclass.field.validate.JCIntegerValidator;
import com.klg.jclass.util.value.IntegerValueModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class AccountDialog2 extends BaseDialog {
  
  /**
   * Named after the runtime class; the constructor attaches the handler from
   * AppUtilities.configureHandler and copies that handler's level, so the handler's level decides
   * which entering/exiting records appear.
   */
  private Logger logger = Logger.getLogger(this.getClass().getName());
  /**
   * Looked up by getLocalized; as a field initializer it is loaded before the constructor body
   * runs, so a missing bundle fails construction before the try block can wrap it.
   */
  ResourceBundle bundle =
      ResourceBundle.getBundle(decode(""));
      
  /**
   * Starts as the main frame's rows and is cut by the constructor to zero or one two-element row;
   * validateEntries sends key requests only when exactly one row remains.
   */
  Vector entries = new Vector(0);  
   
  /**
   * Set to true only when saveAccount reaches its last lines, whether done is true or false; every
   * early return inside saveAccount leaves it unchanged.
   */
  public boolean saved = false;
    
  /**
   * Chooses runUpdateCheck (true) or syncWithOptions (false) as the network step of saveAccount.
   */
  public boolean remoteMode = false;
  
  ProgressDialog progressDialog;
  
  /**
   * Becomes true in runVerification once the verifier reports ready, and stays true; both
   * isVerified and the confirmation branch of saveAccount read it.
   */
  private boolean busy = false;
  
  /**
   * Set just before the update block in saveAccount and cleared by startSync, finishSync or
   * setPendingFlag; hasPendingChanges exposes it to other classes in the package.
   */
  private boolean pending = false;
  
  private boolean ready = false;
  
  /**
   * Volatile because a worker thread clears it through setResult while the dialog's thread spins
   * on it; startWorker and startLoad set it back to true before starting their thread.
   */
  public volatile boolean waiting = true;
  
  /**
   * Filled by validateEntries and verifyRemote, then thrown by saveAccount as the InitException
   * message that the user sees.
   */
  private String errorMessage = "";
 
  /**
   * Status code written by setResult and read by showResultMessage: 0 and -1 mean no error, 1 and
   * 2 show a dialog, and any other value counts as an error without a dialog.
   */
  private int result = 0;
  
  /**
   * parseEntries compares its flag with modeFirst and modeSecond; modeNone matches neither, so ids
   * passed with it go into firstLookup unresolved.
   */
  private final int modeNone = 0;
  
  private final int modeFirst = 1;
  
  private final int modeSecond = 2;
  
  Vector firstListItems = new Vector(0);
  
  /**
   * Used as a set of ids (each key maps to itself), filled by parseEntries; validateEntries parses
   * every key as an int and builds a CommandSession for it.
   */
  Hashtable firstLookup = new Hashtable();
  
  private boolean progressShown = false;
  
  SummaryQuery session;
  
  protected ConnectionManager network;

  String currentName;
  
  /**
   * Created lazily by runVerification and reused afterwards; getListOne, getListTwo and
   * getListThree return empty vectors until it exists, and case 3 of onResult reads it directly.
   */
  AppFrame verifier = null;

  /**
   * Each key vector below is paired with the value vector after it by index: populateLists adds
   * row column 0 to the key vector and column 1 to the value vector in the same sorted order.
   * saveAccount writes back only the value vectors.
   */
  Vector listOne = new Vector(0); 
  
  Vector listOneValues = new Vector(0);
  
  Vector listTwo = new Vector(0);
  
  Vector listTwoValues = new Vector(0);

  Vector uploadKeys = new Vector(0);
  
  Vector uploadValues = new Vector(0);

  Vector queuedKeys = new Vector(0);
  
  Vector queuedValues = new Vector(0);
  
  Vector pendingKeys = new Vector(0);

  Vector pendingValues = new Vector(0);

  Vector extraKeys = new Vector(0);

  Vector extraValues = new Vector(0);
  
  Vector typeOneKeys = new Vector(0);
  
  Vector typeOneValues = new Vector(0);
  
  Vector timerKeys = new Vector(0);
  
  Vector timerValues = new Vector(0);

  
  /**
   * Holds the labels and fields in rows 0 to 3, the tab pane in row 4 across five columns, and
   * OK/Cancel in row 5; it is the only component placed in the content pane.
   */
  JPanel mainPanel = new JPanel();

  JLabel nameLabel = new JLabel();

  JLabel errorLabel = new JLabel();

  JLabel statusLabel = new JLabel();
  
  JLabel descLabel = new JLabel();
  
  /**
   * The two text fields share this document type; nameField and valueField are both seeded with
   * the session's user name in populateLists.
   */
  NameDocument nameDocument = new NameDocument();
  
  JTextField nameField = new JTextField(nameDocument, "", 8);
  
  NameDocument valueDocument = new NameDocument(); 
  
  JTextField valueField = new JTextField(valueDocument, "", 8);
  
  JButton okButton = new JButton();

  JButton cancelButton = new JButton();

  JTabbedPane tabs = new JTabbedPane();

  JPanel firstPanel = new JPanel();
  
  JPanel notesPanel = new JPanel();

  /**
   * Backs notesArea; saveAccount separately rejects notes longer than 500 characters.
   */
  LimitedDocument notesDocument = new LimitedDocument();

  JTextArea notesArea = new JTextArea(notesDocument, "", 8, 8);

  JScrollPane notesScroll = new JScrollPane();

  JLabel firstListLabel = new JLabel();

  JButton addFirstButton = new JButton();
  
  JButton removeFirstButton = new JButton();
  
  JScrollPane listTwoScroll = new JScrollPane();
  
  JList listTwoView = new JList(new DefaultListModel());

  JScrollPane listOneScroll = new JScrollPane();
  
  JButton moveFirstButton = new JButton();
  
  JList listOneView = new JList(new DefaultListModel());

  JLabel firstTitleLabel = new JLabel();

  JButton clearFirstButton = new JButton();
  
  JLabel spareLabel = new JLabel();
  
  /**
   * Hidden after layout but still holds the level: populateLists sets it from session.getLevel and
   * saveAccount parses its value back into session.setLevel.
   */
  JCSpinField spinField = new JCSpinField();

  JLabel sectionLabelA = new JLabel();
  
  JLabel sectionLabelB = new JLabel();
  
  JButton sectionButtonA = new JButton();
  
  JButton sectionButtonB = new JButton();
  
  JScrollPane sectionScrollA = new JScrollPane();
  
  JList extraView = new JList(new DefaultListModel());

  JScrollPane extraScroll = new JScrollPane();
  
  JButton sectionButtonC = new JButton();
  
  JList typeOneView = new JList(new DefaultListModel());
  
  JScrollPane typeOneScroll = new JScrollPane();
  
  JList sectionViewA = new JList(new DefaultListModel());
  
  JLabel sectionLabelC = new JLabel();
  
  JButton sectionButtonD = new JButton();
  
  JPanel sectionPanel = new JPanel();
  
  JButton sectionButtonE = new JButton();
  
  JScrollPane pendingScroll = new JScrollPane();
  
  JScrollPane uploadScroll = new JScrollPane();
  
  JScrollPane queuedScroll = new JScrollPane();
  
  JButton thirdButtonA = new JButton();
  
  JLabel thirdLabelB = new JLabel();
  
  JButton thirdButtonB = new JButton();
  
  JButton thirdButtonC = new JButton();
  
  JButton thirdButtonD = new JButton();
  
  JList uploadView = new JList(new DefaultListModel());
  
  JList queuedView = new JList(new DefaultListModel());
  
  JLabel thirdLabelC = new JLabel();
  
  JLabel thirdLabelD = new JLabel();
  
  JButton thirdButtonE = new JButton();
  
  JList pendingView = new JList(new DefaultListModel());
  
  JButton thirdButtonF = new JButton();
  
  JPanel thirdPanel = new JPanel();
  
  JButton sectionButtonF = new JButton();
  
  GridBagLayout thirdLayout = new GridBagLayout();
    
  GridBagLayout notesLayout = new GridBagLayout();

  GridBagLayout firstLayout = new GridBagLayout();
  
  GridBagLayout sectionLayout = new GridBagLayout();
  
  JLabel titleLabel = new JLabel();

  JLabel footerLabel = new JLabel();
  
  JLabel hintLabel = new JLabel();
  
  GridBagLayout mainLayout = new GridBagLayout();

  BorderLayout borderLayout = new BorderLayout();
  
  JPanel checkPanel = new JPanel();
  
  JPanel buttonPanel = new JPanel();
  
  /**
   * Lives in checkPanel, which initComponents hides, so it is never shown.
   */
  JCheckBox hiddenCheck = new JCheckBox();
        
  /**
   * Its selected state is read through isSecureSelected and set by updateSecurityState; setupTabs
   * disables the emulation tab while it is selected.
   */
  JCheckBox toggleCheck = new JCheckBox();

  JButton toggleButton = new JButton();
  
  GridBagLayout checkLayout =  new GridBagLayout();
    
  GridBagLayout buttonLayout =  new GridBagLayout();
  
  JPanel bottomPanel = new JPanel();

  GridBagLayout bottomLayout = new GridBagLayout();
  
  /**
   * Stays null if its constructor throws in addMediaTab; validateEntries calls it on every save.
   */
  MediaOptionsPanel mediaPanel;
  
  EmulationPanel emulationPanel;
  
  /**
   * Code-to-name map filled by loadFirstMap from a localized string; lookupName reads it forward
   * and reverseLookupId searches it backward.
   */
  Hashtable firstMap = new Hashtable(10);
  
  /**
   * Second code-to-name map, filled by loadSecondMap and read by lookupValue and
   * reverseLookupValue.
   */
  Hashtable secondMap = new Hashtable(32);
  
  /**
   * Stays -1 until setupTabs adds the emulation panel; setTabEnabled does nothing while it is
   * negative, so the call from populateLists (which runs earlier) has no effect.
   */
  int emulationTabIndex = -1;

  int mediaTabIndex = -1;
  
  /**
   * Set by waitForConnection before it starts ConnectionWorker; the wait loop ends when something
   * else clears it or when the time limit is reached.
   */
  boolean connectPending = false;
  
  /**
   * Cleared when showResultMessage handles result code 1.
   */
  boolean warnAgain = true;

  public final int timeoutMillis = 20000;

  public AccountDialog2(JFrame frame, Session settings,
      boolean modal, String title, ConnectionManager manager)
      throws InitException {
    // The 550x600 size is passed to BaseDialog, but pack at the end of the constructor recomputes
    // the size from the preferred sizes set in initComponents.
    super(frame, settings,
        new Dimension(550, 600),
        modal);
      
    network = manager; 
    
    try {
      // Logging is set up first, so every later step, including a failure, is recorded through
      // this handler.
      FileHandler handler = AppUtilities.configureHandler();
      
      logger.addHandler(handler);
      
      logger.setLevel(handler.getLevel());
      
      logger.entering(
          this.getClass().getName(), decode(""));
      
      // The cast requires the owner frame to be a MainFrame; a ClassCastException is caught below
      // and rethrown as InitException.
      entries = ((MainFrame) frame).getEntries();
      
      // Keeps only the second row, with its two columns swapped. Example: [[a, b], [c, d], [e, f]]
      // becomes [[d, c]]. The first and any later rows are dropped.
      if (entries.size() > 1) {
          Vector item = new Vector(2);
          item.add(((Vector) entries.elementAt(1)).get(1));
          item.add(((Vector) entries.elementAt(1)).get(0));
          entries.clear();
          entries.add(item);

          // With verbose set, the single row is dropped as well, so validateEntries then takes its
          // early true return.
          if (DebugFlags.verbose != 0) {
            entries.clear();
          }
      } else {
        // With zero or one row there is nothing to keep, so entries ends empty.
        entries.clear();
      }
      
      // The settings object must be a KeyStore2; SummaryQuery is built from it and the title.
      session = new SummaryQuery((KeyStore2) settings, title);
      
      // Transactions are disabled on the session before any reads; saveAccount later calls commit
      // or rollback on session.connection itself.
      session.disableTransactions();
      
      // A false current state aborts construction; the InitException thrown here is caught below
      // and wrapped again.
      if (! session.getCurrentState()) {
        
        throw new InitException(decode(""));
        
      }
      
      // initComponents must run before populateLists, which fills the list models and the spin
      // field it creates. addMediaTab runs before setupTabs so that the emulation panel becomes
      // the last tab and its index is count minus one.
      initComponents();
      
      populateLists(); 
    
      addMediaTab();
      
      setupTabs();
      
      pack();
      
      logger.exiting(this.getClass().getName(), decode(""));
    
    } catch (Exception e) {
      // Any exception, including the InitException thrown above, ends here: the progress dialog is
      // released, the error is logged, and it is rethrown as an InitException carrying
      // e.toString().
      releaseProgress();
      logger.throwing(this.getClass().getName(), decode(""), e);
      logger.exiting(this.getClass().getName(), decode(""));

      throw new InitException(e.toString());
      
    } 
    
  }
  
  void initComponents() throws Exception {      
    
    // Captured once; the only use in this method is the counter increment at the end.
    int z = DebugFlags.verbose;
    
    this.setResizable(true);
    
    this.setTitle(Messages.getText(150));

    this.getContentPane().setLayout(borderLayout);

    notesPanel.setLayout(notesLayout);

    notesArea.setLineWrap(true);

    notesArea.setAutoscrolls(false);

    notesScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    mainPanel.setMaximumSize(new Dimension(700, 800));

    mainPanel.setMinimumSize(new Dimension(600, 600));

    mainPanel.setLayout(mainLayout);

    mainPanel.setPreferredSize(new Dimension(600, 600));

    nameLabel.setText(Messages.getText(151));

    errorLabel.setToolTipText("");

    errorLabel.setText(Messages.getText(152));

    descLabel.setText(Messages.getText(153));

    okButton.setMargin(new Insets(2, 2, 2, 2));

    okButton.setText(Messages.getText(40));

    // OK and Cancel delegate to listener classes that receive this dialog; OK reaches saveAccount
    // through confirmChanges.
    okButton.addActionListener(new ConfirmCloseListener(this));

    cancelButton.setText(Messages.getText(41));

    cancelButton.addActionListener(new CloseWindowListener(this));

    firstPanel.setLayout(firstLayout);

    firstListLabel.setText(Messages.getText(123));

    addFirstButton.addActionListener(new AddFirstListener(this));

    addFirstButton.setText(decode(""));

    removeFirstButton.setText("");

    removeFirstButton.addActionListener(new RemoveFirstListener(this));

    listTwoScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    listOneScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    moveFirstButton.setText(decode(""));

    moveFirstButton.addActionListener(new MoveFirstListener(this));

    firstTitleLabel.setText(Messages.getText(156));

    clearFirstButton.setText("");

    clearFirstButton.addActionListener(new ClearFirstListener(this));

    spareLabel.setText(Messages.getText(155));

    sectionLabelA.setText(Messages.getText(247));

    sectionButtonF.addActionListener(new SectionButtonFListener(this));

    sectionButtonF.setText(Messages.getText(240));

    sectionButtonF.setMargin(new Insets(2, 2, 2, 2));

    sectionLabelB.setText(Messages.getText(246));

    sectionButtonA.addActionListener(new SectionButtonAListener(this));

    sectionButtonA.setText(Messages.getText(241));

    sectionButtonA.setMargin(new Insets(2, 2, 2, 2));

    sectionButtonB.addActionListener(new SectionButtonBListener(this));

    sectionButtonB.setText(Messages.getText(243));

    sectionButtonB.setMargin(new Insets(2, 2, 2, 2));

    sectionScrollA.setBorder(BorderFactory.createLoweredBevelBorder());

    extraScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    sectionButtonC.setMargin(new Insets(2, 2, 2, 2));

    sectionButtonC.setText(Messages.getText(242));

    sectionButtonC.addActionListener(new SectionButtonCListener(this));

    typeOneScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    sectionLabelC.setText(Messages.getText(248));

    sectionButtonD.setMargin(new Insets(2, 2, 2, 2));

    sectionButtonD.setText(Messages.getText(244));

    sectionButtonD.addActionListener(new SectionButtonDListener(this));

    sectionPanel.setLayout(sectionLayout);

    sectionButtonE.setMargin(new Insets(2, 2, 2, 2));

    sectionButtonE.setText(Messages.getText(245));

    sectionButtonE.addActionListener(new SectionButtonEListener(this));

    pendingScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    uploadScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    queuedScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    thirdButtonA.addActionListener(new ThirdButtonAListener(this));

    thirdButtonA.setText(Messages.getText(241));

    thirdButtonA.setMargin(new Insets(2, 2, 2, 2));

    thirdLabelB.setText(Messages.getText(248));

    thirdButtonB.setMargin(new Insets(2, 2, 2, 2));

    thirdButtonB.setText(Messages.getText(242));

    thirdButtonB.addActionListener(new ThirdButtonBListener(this));

    thirdButtonC.setMargin(new Insets(2, 2, 2, 2));

    thirdButtonC.setText(Messages.getText(244));

    thirdButtonC.addActionListener(new ThirdButtonCListener(this));

    thirdButtonD.setMargin(new Insets(2, 2, 2, 2));

    thirdButtonD.setText(Messages.getText(245));

    thirdButtonD.addActionListener(new ThirdButtonDListener(this));

    thirdLabelC.setText(Messages.getText(246));

    thirdLabelD.setText(Messages.getText(247));

    thirdButtonE.addActionListener(new ThirdButtonEListener(this));

    thirdButtonE.setText(Messages.getText(243));

    thirdButtonE.setMargin(new Insets(2, 2, 2, 2));

    thirdButtonF.addActionListener(new ThirdButtonFListener(this));

    thirdButtonF.setText(Messages.getText(240));

    thirdButtonF.setMargin(new Insets(2, 2, 2, 2));

    thirdPanel.setLayout(thirdLayout);

    // The tab pane's preferred 625x450 and the main panel's preferred 600x600 are the sizes pack
    // works from.
    tabs.setMinimumSize(new Dimension(400, 300));

    tabs.setPreferredSize(new Dimension(625, 450));

    spinField.setMaximumSize(new Dimension(50, 31));

    spinField.setMinimumSize(new Dimension(3, 3));

    spinField.setPreferredSize(new Dimension(6, 10));

    titleLabel.setText(Messages.getText(658));

    footerLabel.setText(Messages.getText(342));
    
    checkPanel.setBorder(BorderFactory.createEtchedBorder());
    
    checkPanel.setLayout(checkLayout);
    
    buttonPanel.setBorder(BorderFactory.createEtchedBorder());
    
    buttonPanel.setLayout(buttonLayout);

    hiddenCheck.setText(decode(""));
            
    toggleCheck.setText(getLocalized(decode(""), decode("")));
    
    toggleButton.setActionCommand(decode(""));
    
    toggleButton.setText(getLocalized(decode(""), decode("")));

    bottomPanel.setBackground(SystemColor.control);

    bottomPanel.setLayout(bottomLayout);
    
    // GridBagConstraints arguments are gridx, gridy, gridwidth, gridheight, weightx, weighty,
    // anchor, fill, insets, ipadx, ipady; negative pads shrink a component below its preferred
    // size.
    mainPanel.add(cancelButton, 
        new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 20, 18, 3), 2, 0));

    mainPanel.add(tabs, 
        new GridBagConstraints(0, 4, 5, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(13, 6, 10, 3), 0, - 23));

    // The first tab has two four-row lists in columns 0 and 2, with the four action buttons
    // stacked in column 1 between them.
    firstPanel.add(firstTitleLabel, 
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 9, 0, 0), 22, 0));

    firstPanel.add(listTwoScroll, 
        new GridBagConstraints(0, 1, 1, 4, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 9, 21, 0), - 75, 112));

    firstPanel.add(removeFirstButton, 
        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 20, 0, 0), 17, - 3));

    firstPanel.add(addFirstButton, 
        new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(6, 20, 0, 0), 9, - 3));

    firstPanel.add(moveFirstButton, 
        new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 20, 0, 0), 9, - 3));

    firstPanel.add(clearFirstButton, 
        new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE,
            new Insets(6, 20, 0, 0), 17, - 3));

    firstPanel.add(firstListLabel, 
        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 16, 0, 10), 78, 0));

    firstPanel.add(listOneScroll, 
        new GridBagConstraints(2, 1, 1, 4, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 16, 21, 10), - 75, 112));
            
    // Tabs are added in this order: section, first, third, notes. addMediaTab and setupTabs append
    // two more later.
    tabs.add(sectionPanel, Messages.getText(158));
    
    listOneScroll.getViewport().add(listOneView, null);

    listTwoScroll.getViewport().add(listTwoView, null);
    
    tabs.add(firstPanel, Messages.getText(141));    

    // The section tab and the third tab each have three columns, with a label on row 0, a growing
    // list on row 1 and two buttons on rows 2 and 3.
    sectionPanel.add(sectionLabelB, 
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 10, 0, 0), 81, 0));

    sectionPanel.add(extraScroll, 
        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 10, 0, 8), - 128, 80));

    sectionPanel.add(sectionButtonF, 
        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 30, 0, 27), 20, 0));
            
    sectionPanel.add(sectionButtonA, 
        new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 30, 7, 27), 10, 0));        

    sectionPanel.add(sectionLabelA, 
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 42, 0, 0), 74, 0));

    sectionPanel.add(typeOneScroll, 
        new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 24, 0, 18), - 133, 80));

    sectionPanel.add(sectionButtonC, 
        new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 41, 0, 35), 14, 0));

    sectionPanel.add(sectionButtonB, 
        new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 41, 7, 35), 10, 0));

    sectionPanel.add(sectionLabelC, 
        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 14, 0, 18), 65, 0));

    sectionPanel.add(sectionScrollA, 
        new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 14, 0, 18), - 132, 80));
                    
    sectionPanel.add(sectionButtonE, 
        new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 32, 0, 35), 20, 0));    
            
    sectionPanel.add(sectionButtonD, 
        new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 32, 7, 35), 14, 0));   
            
    tabs.add(thirdPanel, Messages.getText(159));

    sectionScrollA.getViewport().add(sectionViewA, null);
    
    typeOneScroll.getViewport().add(typeOneView, null);
    
    extraScroll.getViewport().add(extraView, null);

    thirdPanel.add(thirdLabelC, 
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 10, 0, 0), 81, 0));

    thirdPanel.add(uploadScroll, 
        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 10, 0, 0), - 118, 72));

    thirdPanel.add(thirdButtonF, 
        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 42, 0, 19), 16, 0));
            
    thirdPanel.add(thirdButtonA, 
        new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 42, 7, 19), 6, 0));

    thirdPanel.add(thirdLabelD, 
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 15, 0, 0), 87, 0));

    thirdPanel.add(queuedScroll, 
        new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 15, 0, 0), - 118, 72));

    thirdPanel.add(thirdButtonB, 
        new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 42, 0, 24), 10, 0));

    thirdPanel.add(thirdButtonE, 
        new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 42, 7, 24), 6, 0));

    thirdPanel.add(thirdLabelB, 
        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 14, 0, 18), 78, 0));

    thirdPanel.add(pendingScroll, 
        new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 14, 0, 18), - 118, 72));

    thirdPanel.add(thirdButtonD, 
        new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 41, 0, 43), 16, 0));

    thirdPanel.add(thirdButtonC, 
        new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 41, 7, 43), 10, 0));

    tabs.add(notesPanel, Messages.getText(154));

    notesPanel.add(notesScroll, 
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(26, 9, 21, 10), 0, 223));

    // These four components sit at cell 0,0 with zero width and height and are hidden at the end
    // of this method; they take no visible space, but their values are still read or written
    // elsewhere.
    mainPanel.add(statusLabel, 
        new GridBagConstraints(0, 0, 0, 0, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

    mainPanel.add(errorLabel, 
        new GridBagConstraints(0, 0, 0, 0, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), - 75, - 17));

    mainPanel.add(spinField, 
        new GridBagConstraints(0, 0, 0, 0, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), - 6, - 10));

    mainPanel.add(spareLabel, 
        new GridBagConstraints(0, 0, 0, 0, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), - 122, - 17));
            
    mainPanel.add(okButton, 
        new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 76, 18, 0), 20, 0));

    mainPanel.add(titleLabel, 
        new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(9, 0, 0, 9), 65, 13));

    mainPanel.add(valueField, 
        new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 199, 0));

    mainPanel.add(nameLabel, 
        new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 6, 0, 0), 57, 4));

    mainPanel.add(descLabel, 
        new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(8, 6, 0, 0), 7, 4));
    
    mainPanel.add(nameField, 
        new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(8, 0, 0, 0), 199, 0));

    mainPanel.add(footerLabel,
        new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(9, 6, 0, 0), 0, 0));   
            
    buttonPanel.add(toggleCheck, 
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 0, 6, 0), 70, 0));
            
    buttonPanel.add(toggleButton, 
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 10, 6, 9), 0, 0));            

    bottomPanel.add(hintLabel, 
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(18, 0, 11, 0), 92, 17));
    
    bottomPanel.add(buttonPanel, 
        new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 10, 4, 7), 150, 3));        

    // The negative top inset pulls checkPanel up into the row above; the panel is hidden right
    // after it is filled.
    mainPanel.add(checkPanel, 
        new GridBagConstraints(3, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(- 15, 45, 9, 0), 24, 1));
    
    checkPanel.add(hiddenCheck, 
        new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 6, 0), 47, 0));        
            
    checkPanel.setVisible(false);
    
    // bottomPanel holds the hint label and the panel with the toggle check box and button;
    // populateLists hides buttonPanel unless the session needs confirmation.
    mainPanel.add(bottomPanel, 
        new GridBagConstraints(2, 3, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 80, 0));
    
    notesScroll.getViewport().add(notesArea, null);
    
    pendingScroll.getViewport().add(pendingView, null);
    
    queuedScroll.getViewport().add(queuedView, null);
    
    uploadScroll.getViewport().add(uploadView, null);
        
    this.getContentPane().add(mainPanel, BorderLayout.CENTER);
       
    spareLabel.setVisible(false);
    
    spinField.setVisible(false);   
            
    errorLabel.setVisible(false);
    
    statusLabel.setVisible(false);              
    
    // Attached last, after every component exists.
    addWindowListener(new LoginFocusOnOpen(this));

    // The shared BaseDialog.state counter is incremented only when the verbose flag is nonzero.
    if (z != 0) {
      
      BaseDialog.state++;
      
    }        
        
  }

  
  
  private void populateLists() {
    int z = DebugFlags.verbose;

    // The level spinner accepts integers from 0 to 99, never empty; the session's current level is
    // converted into the validator's supported type before it is shown.
    JCIntegerValidator validator = new JCIntegerValidator();
    
    Integer value = new Integer(session.getLevel());
            
    validator.setMax(99);

    validator.setMin(0);

    validator.setAllowNull(false);

    validator.setSpinPolicy(2);

    spinField.setValidator(validator);
    
    spinField.setValueModel(new IntegerValueModel());

    spinField.setValue(validator.convertToSupported(value));
    
    Vector list = new Vector(0);
    
    DefaultListModel model = (DefaultListModel) listTwoView.getModel();
   
    // Each of the eight blocks below follows the same steps: fetch rows from the session, sort
    // them in place by column 0, and append column 0 to the view and key vector and column 1 to
    // the value vector. Example: rows [[b, 2], [a, 1]] give the view a, b, keys [a, b] and values
    // [1, 2].
    list = session.getBookmarks();

    Collections.sort(list, new RowComparator(0));
    
    for (int i = 0; i < list.size(); i++) {
      
      Vector row = (Vector) (list.get(i));
      model.addElement(row.get(0));
      listTwo.addElement(row.get(0));
      listTwoValues.addElement(row.get(1));
    }

    model = (DefaultListModel) listOneView.getModel();

    // History rows go to listOne and its view in the right-hand column of the first tab.
    list = session.getHistory();

    Collections.sort(list, new RowComparator(0));
    
    for (int i = 0; i < list.size(); i++) {
      
      Vector row = (Vector) (list.get(i));
      model.addElement(row.get(0));
      listOne.addElement(row.get(0));
      listOneValues.addElement(row.get(1));
    }

    model = (DefaultListModel) extraView.getModel();

    list = session.getExtras();

    Collections.sort(list, new RowComparator(0));
    
    for (int i = 0; i < list.size(); i++) {

      Vector row = (Vector) (list.get(i));
      model.addElement(row.get(0));
      extraKeys.addElement(row.get(0));
      extraValues.addElement(row.get(1));
    }

    model = (DefaultListModel) typeOneView.getModel();

    list = session.getTypeOneIds();
    
    Collections.sort(list, new RowComparator(0));
    
    for (int i = 0; i < list.size(); i++) {
      
      Vector row = (Vector) (list.get(i));
      model.addElement(row.get(0));
      typeOneKeys.addElement(row.get(0));
      typeOneValues.addElement(row.get(1));
    }

    model = (DefaultListModel) sectionViewA.getModel();

    // Type-two ids are stored in the timer vectors and shown in sectionViewA.
    list = session.getTypeTwoIds();

    Collections.sort(list, new RowComparator(0));
    
    for (int i = 0; i < list.size(); i++) {
      
      Vector row = (Vector) (list.get(i));
      model.addElement(row.get(0));
      timerKeys.addElement(row.get(0));
      timerValues.addElement(row.get(1));
    }
    
    model = (DefaultListModel) uploadView.getModel();

    list = session.getUploads();
    
    Collections.sort(list, new RowComparator(0));
    
    for (int i = 0; i < list.size(); i++) {
      
      Vector row = (Vector) (list.get(i));
      model.addElement(row.get(0));
      uploadKeys.addElement(row.get(0));
      uploadValues.addElement(row.get(1));
    }

    model = (DefaultListModel) queuedView.getModel();

    list = session.getQueued();
    
    Collections.sort(list, new RowComparator(0));
    
    for (int i = 0; i < list.size(); i++) {
      
      Vector row = (Vector) (list.get(i));
      model.addElement(row.get(0));
      queuedKeys.addElement(row.get(0));
      queuedValues.addElement(row.get(1));
    }

    model = (DefaultListModel) pendingView.getModel();

    list = session.getPending();
    
    Collections.sort(list, new RowComparator(0));
    
    for (int i = 0; i < list.size(); i++) {
      
      Vector row = (Vector) (list.get(i));
      model.addElement(row.get(0));
      pendingKeys.addElement(row.get(0));
      pendingValues.addElement(row.get(1));
    }

    // valueField and nameField both start with the user name; saveAccount stores valueField
    // through setDisplayName and nameField through setUserName.
    valueField.setText(session.getUserName());
    
    statusLabel.setText(session.getStatusText());
    
    nameField.setText(session.getUserName());
    
    notesArea.setText(session.getContact());
    
    // Records the name that was loaded, before any edits.
    currentName = session.getUserName();
            
    hintLabel.setText(session.getStatusText());
    
    // When confirmation is needed, the toggle controls get their state and listeners, and with
    // verbose zero the method returns here with buttonPanel left visible. In every other case
    // buttonPanel is hidden, and setTabEnabled(true) is called, which does nothing yet because the
    // emulation tab is not added.
    if (session.needsConfirmation()) {
      updateSecurityState();

      toggleButton.addActionListener(new ToggleButtonListener(this));

      toggleCheck.addActionListener(new ToggleCheckListener(this));
      
      if (z == 0) {
        return;
      }
    }

    buttonPanel.setVisible(false);

    setTabEnabled(true);
  }

    
  /**
   * @return boolean True if successful
   */
  private boolean saveAccount() {
    int z = DebugFlags.verbose;

    String value = valueField.getText().toString();
    
    String name = nameField.getText().toString();
    
    String notes = notesArea.getText().toString();
    
    errorMessage = "";

    boolean done = false;

    if (! InputValidator.isValidPassword(value)) {

      JOptionPane.showMessageDialog(this, Messages.getText(290), Messages.getText(291), JOptionPane.ERROR_MESSAGE);

      return done;

    }

    if (name.length() > 80) {

      JOptionPane.showMessageDialog(this, Messages.getText(294), Messages.getText(295), JOptionPane.ERROR_MESSAGE);

      return done;

    }

    if (notes.length() > 500) {

      JOptionPane.showMessageDialog(this, Messages.getText(296), Messages.getText(297), JOptionPane.ERROR_MESSAGE);

      return done;

    }

    // From here on, returning false runs the finally block with done false, which rolls the
    // connection back.
    try {
      value = valueField.getText().toString();
      
      String status = statusLabel.getText().toString();
      
      name = nameField.getText().toString();
      
      notes = notesArea.getText().toString();
      
      // The spin field's value is parsed with parseInt. A NumberFormatException is not an
      // InitException, so it runs the rollback and propagates out without setting saved.
      int k = Integer.parseInt(spinField.getValue().toString());

      session.setDisplayName(value);

      session.setContact(notes);

      session.setUserName(name);
      
      session.setDescription(status);
      
      session.setLevel(k);
            
      // Only the value vectors are written; the key vectors serve the views.
      session.setBookmarks(listTwoValues);
      
      session.setHistory(listOneValues);
      
      session.setExtras(extraValues);
      
      session.setTypeOneIds(typeOneValues);
      
      session.setTypeTwoIds(timerValues);

      if (AppState.isVerboseEnabled()) {
        
        System.out.println(decode(""));
        
      }

      session.setUploads(uploadValues);
      
      session.setQueued(queuedValues);
      
      session.setPending(pendingValues);
      
      session.disableReport();

      // After a failed network step, the save stops only when session.succeeded is true; otherwise
      // it continues to entry validation.
      if (remoteMode) {
        if (! session.runUpdateCheck(network)) {

          JOptionPane.showMessageDialog(this, Messages.getText(292),
              Messages.getText(293), JOptionPane.ERROR_MESSAGE);

          if (session.succeeded) {
            return done;
          }
        }
      } else if (! session.syncWithOptions(network, remoteMode)) {

        JOptionPane.showMessageDialog(this, Messages.getText(292),
            Messages.getText(293), JOptionPane.ERROR_MESSAGE);

        if (session.succeeded) {
          return done;
        }
      }

      // validateEntries stores its reason in errorMessage, and the InitException thrown here is
      // shown by the catch below.
      if (! validateEntries()) {
        throw new InitException(errorMessage);

      }

      pending = true;
      
      // Any break out of this labeled block goes straight to done = true; each return inside it
      // leaves done false.
      update: {
        // A worker starts only when the session is read-only; otherwise this loop ends only if
        // waiting was already cleared by an earlier setResult. The loop spins on the calling
        // thread until setResult runs.
        if (session.needsConfirmation()
            && (isVerified() ||  busy)) {
         
          setWaitCursor(true);
          
          if (session.isReadOnly()) {
            startWorker(false);
          }
          
          result = 0;
          
          while (waiting) {
          }
          
          setWaitCursor(false); 
          
          // When the result shows no error, a progress dialog opens and a SyncWorker starts; with
          // verbose zero the save counts as done. Otherwise, and always under verbose, the check
          // box is cleared and false is returned.
          if (! showResultMessage(result)) {
            showProgress(getLocalized(decode(""), decode(""))
                , getLocalized(decode(""), decode("")));   
            
            startSync();
            
            if (z == 0) {
              break update;
            }
          }

          toggleCheck.setSelected(false);

          return done;
        }

        // For status -11 the account row is deleted by a statement built from the quote-escaped
        // user name and the account id. A false return is only logged, and the block ends with the
        // save counted as done.
        if (session.getStatus() == -11) {
          try {
            boolean deleted = session.connection.deleteRow(
              decode("") +
              AppUtilities.escapeQuotes(session.getUserName())
              + decode("") + session.getAccountId());

            if (! deleted) {
              logInfo(decode("")
                  + AppUtilities.toHexUpper(session.getAccountId())
                  + decode("") + session.getUserName());
            }

            break update;
          } catch (Exception e) {
            logInfo(decode("") + session.getUserName() 
                + decode("") + AppUtilities.toHexUpper(session.getAccountId())
                + decode("") + e.getMessage());

            // A failed delete also counts as done unless verbose is set, in which case the
            // emulation check below runs too.
            if (z == 0) {
              break update;
            }
          }
        }

        // When the emulation panel has changes, a four-element last-error vector with a non-empty
        // first element stops the save with the code 2 message. Otherwise startLoad runs and the
        // dialog spins until the worker reports back.
        if (emulationPanel.isChanged()) {
          setWaitCursor(true);

          result = 0;

          Vector v = session.queryLastError();

          if ((v.size() == 4) 
              && (! v.get(0).equals(""))) {
            showResultMessage(2);

            return done;
          }

          result = 0;
          
          startLoad();  
          
          while (waiting) {
          }

          setWaitCursor(false);

          if (showResultMessage(result)) {
            return done;
          }
        }
      }

      done = true;
    } catch (InitException qe) {

      JOptionPane.showMessageDialog(this, qe.getMessage(),
          Messages.getText(293),
          JOptionPane.ERROR_MESSAGE);

      if (session.succeeded) {
        return done;
      }

    } finally {
      // Commits when done is true and rolls back otherwise; under verbose a failed save is rolled
      // back and then committed. Any error here is logged, not thrown.
      try {
        if (! done) {
          session.connection.rollback();
          
          if (z != 0) {
            
            session.connection.commit();
            
          }
        } else {
          session.connection.commit();
        }
        
      } catch (Exception e) {
        logInfo(decode("") + e.getMessage());
      }
    }

    saved = true;

    return done;
  }

  /**
   * Validates the key entries when exactly one entry is present.
   * It returns true when there is not exactly one entry.
   * 
   * @returns boolean True if successful
   */
  private boolean validateEntries() {
    // The license check runs before the entries check, so a required but invalid license fails
    // even when entries is empty. A required license also makes verifyRemote mandatory once
    // exactly one entry exists. The early false returns on the license path skip logger.exiting.
    logger.entering(this.getClass().getName(), decode(""));

    boolean v = false;

    if (mediaPanel.isLicenseRequired()) {
      if (! mediaPanel.isLicenseValid()) {
        errorMessage = decode("");

        return false;
      }

      v = true;
    }

    if (entries.size() != 1) {
      logger.exiting(this.getClass().getName(), decode(""),
          decode(""));

      return true;
    }

    if (v) {
      if (! verifyRemote()) {
        return false;
      }
    }

    String result = "";

    try {
      // Hashtable key order is not defined, so ids are processed in no fixed order; the first id
      // whose prepare or sendRequest fails stops the loop.
      Enumeration keys = firstLookup.keys();

      while (keys.hasMoreElements()) {
        result = keys.nextElement().toString();

        // Each key must parse as an int; a non-numeric key throws, and the catch below turns it
        // into a false result.
        CommandSession keySession = new CommandSession(
            session.connection, Integer.parseInt(result));

        if (! keySession.prepare()) {
          logInfo(decode("") + keySession.getTitle());

          errorMessage = decode("") + keySession.getTitle() 
          + decode("");

          logger.exiting(this.getClass().getName(), decode(""),
              Boolean.FALSE);

          return false;
        }

        // The single remaining entries row is sent with request code 1 for every id.
        if (! keySession.sendRequest(1, entries)) {
          logInfo(decode("") + keySession.getTitle());

          errorMessage = decode("") + keySession.getTitle() 
          + decode("");

          logger.exiting(this.getClass().getName(), decode(""),
              Boolean.FALSE);

          return false;
        }
      }
    } catch (Exception e) {
      logInfo(decode("") + e.getMessage());

      errorMessage = decode("") + e.getMessage();

      logger.exiting(this.getClass().getName(), decode(""),
          Boolean.FALSE);

      return false;
    }

    logger.exiting(this.getClass().getName(), decode(""),
        Boolean.TRUE);

    return true;
  }



  // resolves the given ids and adds them to firstLookup
  private void parseEntries(Vector source, int flag) {
    // Mutates the caller's vector: after a successful query, source holds the first column of each
    // result row instead of the ids passed in.
    logger.entering(this.getClass().getName(), decode(""));

    String idList = "";

    Vector w = new Vector(0);

    if (flag == modeFirst) {
      // The vector's text form is turned into a parenthesized list; for example [3, 7] becomes (3,
      // 7), which is appended to the query. An empty vector gives ().
      idList = source.toString().replace('[', '(').replace(']', ')');

      String query = decode("") + idList;

      w.add(decode(""));

      try {
        // w starts as the one-element column list and is replaced by the result rows; if the query
        // throws, source is not cleared and the original ids are added to the lookup below.
        w = session.connection.queryRows(query, w);

        source.clear();

        for (int i = 0; i < w.size(); i++) {
          Vector list = (Vector) (w.get(i));

          source.add(list.get(0));
        }
      } catch (Exception e) {
        logInfo(decode("") + idList + decode("") + e.getMessage());
      }
    }

    if (flag == modeSecond) {
      idList = source.toString().replace('[', '(').replace(']', ')');

      String query = decode("") + idList + "";

      w.add(decode(""));

      try {
        Vector rows = session.connection.queryRows(query, w);

        source.clear();

        for (int i = 0; i < rows.size(); i++) {
          Vector list = (Vector) (rows.get(i));

          source.add(list.get(0));
        }
      } catch (Exception e) {
        logInfo(decode("") + idList + decode("") + e.getMessage());
      }        
    }

    // Each element is stored as both key and value; values already present are skipped, so
    // repeated calls collect ids without duplicates.
    for (int i = 0; i < source.size(); i++) {
      if (! firstLookup.containsKey(source.get(i))) {
        firstLookup.put(source.get(i), source.get(i));
      }
    }

    logger.exiting(this.getClass().getName(), decode(""));
  }
  
  
  
  /**
   * Stores the status and ends the wait.
   */  
  public void setResult(int i) {
    // result is written before the volatile write to waiting, so a thread that sees waiting turn
    // false also sees this code.
    result = i;

    waiting = false;
  }

  
  
  /**
   * @returns boolean True if allowed to proceed.
   */
  private boolean runVerification() {
    // Runs a worker without a stop request, spins until it reports, and stops with false if
    // showResultMessage reports an error.
    setWaitCursor(true);

    result = 0;

    startWorker(false);

    while (waiting) {
    }

    setWaitCursor(false); 

    if (showResultMessage(result)) {

      toggleCheck.setSelected(false);

      return false;
    }

    // The verifier frame is created once and shown on every call; busy is set the first time it
    // reports ready, and the return value is its current readiness.
    if (verifier == null) {
      verifier = new AppFrame(this, session);
    }

    verifier.setVisible(true);

    if ((verifier.isReady()) && (! busy)) {
      busy = verifier.isReady();
    }

    return verifier.isReady();
  } 
  
  
  
  private void startWorker(boolean flag) {
    // With flag true, requestStop is called before the thread starts; onRefresh uses that form.
    ServerProbe probe = new ServerProbe(this, session);

    if (flag) {
      probe.requestStop();
    }

    Thread thread = new Thread(probe);

    // waiting is set before start so a fast worker's setResult cannot be overwritten by this
    // assignment.
    waiting = true;

    thread.start();
  }
  
  
  
  private void startLoad() {
    ServerProbe probe = new ServerProbe(this, session);

    // The panel's selected names are turned back into numeric codes through the two maps; a name
    // found in neither map becomes 0.
    probe.setSessionIds(
        reverseLookupId(emulationPanel.getSelectedType())
        ,
        reverseLookupValue(emulationPanel.getSelectedSub()));

    Thread thread = new Thread(probe);

    waiting = true;

    thread.start();
  }  
  
  
  
  private boolean showResultMessage(int flag) {
    // Code -1 and code 0 both mean no error. Code 1 shows its own dialog and clears warnAgain.
    // Code 2 shows a dialog built from the first element of queryLastError. Any other code returns
    // true with no dialog; for example, 5 simply reports an error.
    if (flag == -1) {
      return false;
    }

    switch (flag) {
      case 0: {
        return false;
      }

      case 1: {
        JOptionPane.showMessageDialog(this, 
            getLocalized(decode(""),
            decode(""))
            , 
            getLocalized(decode(""),
            decode(""))
            , JOptionPane.ERROR_MESSAGE);

        warnAgain = false;

        // Under verbose, code 1 also falls through to the code 2 dialog.
        if (DebugFlags.verbose != 0) {
          break;
        }

        return true;
      }
      
      case 2: {
        break;    
      }
      
      default: {
        return true;
      }
    }

    // The detail dialog needs at least one element in the last-error vector.
    Vector v = session.queryLastError();

    JOptionPane.showMessageDialog(this, 
        getLocalized(decode("") 
            + v.get(0).toString().trim(), decode(""))
        ,
        getLocalized(decode("") 
            + v.get(0).toString().trim(), decode(""))
        ,
        JOptionPane.ERROR_MESSAGE);

    return true;
  }  
  
  
  private boolean isVerified() {
    // Verified means the verifier exists, is ready, busy has been set, and the verifier reports it
    // is running.
    if ((verifier == null) || ! verifier.isReady() || ! busy) {
      return false;
    }

    return verifier.isRunning();
  }
  
  
  
  private boolean startSync() {
    // The sync runs on its own thread; the dialog is disabled until onResult re-enables it.
    // pending is cleared right after the thread starts, not when the sync finishes. It always
    // returns true.
    SyncWorker r = new SyncWorker(this, session);

    r.setPrefix(getLocalized(decode(""), decode("")));

    Thread thread = new Thread(r);

    thread.start();

    pending = false;  

    setEnabled(false);

    return true;
  }  

  
    
  public void onResult(boolean flag, int r) {
    // Called when a sync finishes: the progress dialog is always released and the dialog
    // re-enabled. Success hides the dialog; failure picks a message by code r and, with verbose
    // zero, leaves the dialog open.
    int z = DebugFlags.verbose;

    releaseProgress();
  
    setEnabled(true);
    
    if (! flag) {
      String s = getLocalized(decode(""), decode(""));

      // when DebugFlags.verbose is set, each case runs on into the next one
      switch (r) {
        case 0:
          s = getLocalized(decode(""), decode(""));

          if (z == 0) {
            break;
          }

        case 1:
          s = getLocalized(decode(""), decode(""));

          if (z == 0) {
            break;
          }

        case 2:
          s = getLocalized(decode(""), decode(""));

          if (z == 0) {
            break;
          }

        // Case 3 refreshes the toggle state and reads verifier, so it expects runVerification to
        // have created it. For each token of the encoded account id that is not in the verifier's
        // third list, it builds a SummaryQuery and calls createRecord when recordExists is true.
        // Errors are logged per token.
        case 3:
          updateSecurityState();

          String v = verifier.getItemsThree().toString();

          StringTokenizer tk = new StringTokenizer(
              AppUtilities.encodeLong(Long
                  .parseLong(session.getAccountId())), "");

          while (tk.hasMoreTokens()) {
            try {
              String name = tk.nextToken();

              if (v.indexOf(name) == -1) {
                SummaryQuery q = new SummaryQuery(session.connection, name);

                if (q.recordExists()) {
                  q.createRecord();
                }
              }
            } catch (Exception e) {
              logger.info(decode("") + AppUtilities.toHexUpper(session.getAccountId())
                  + decode("") + e.getMessage());
            }
          }

          s = getLocalized(decode(""), decode(""));
          break;

        default:
          break;
      }
      
      // The account id in upper-case hex is substituted into the chosen message before it is
      // shown.
      JOptionPane.showMessageDialog(this, s.replaceAll("", AppUtilities.toHexUpper(session.getAccountId())), 
          getLocalized(decode(""), decode("")), JOptionPane.ERROR_MESSAGE);

      if (z == 0) {
        
        return;
        
      }
    }   

    setVisible(false);

  }
  
  
  public void releaseProgress() {
    // Can be called at any time; it does nothing when no progress dialog is open, and the
    // constructor's failure path relies on that.
    if (progressDialog != null) {
      progressDialog.stop();

      progressDialog = null;

      progressShown = false;
    }
  }  

  public boolean isSecureSelected() {
    
    return toggleCheck.isSelected();
    
  }
  
  public Vector getListOne() {
    
    // Each of the three getters returns the verifier's list, or a new empty vector before the
    // verifier exists.
    if (verifier != null) {
      return verifier.getItemsOne();
    }
    
    return new Vector(0);
  }
  
  public Vector getListTwo() {
    
    if (verifier != null) {
      return verifier.getItemsTwo();
    }   
    
    return new Vector(0);
  }
  
  public Vector getListThree() {
    
    if (verifier != null) {
      return verifier.getItemsThree();
    }   
    
    return new Vector(0);
  }  
  
  
  public void applyEntry(Vector v) {
    
      // Reverses startLoad: v's first element is mapped through firstMap and its second through
      // secondMap, and a code missing from a map selects an empty name.
      emulationPanel.setSelectedType(lookupName(v.get(0)));
      
      emulationPanel.setSelectedSub(lookupValue(v.get(1)));
    
  }
  
  
  private void showProgress(String title, String statusMsg) {
    
    // The progress dialog runs on its own thread; the reference is kept so releaseProgress and
    // updateProgress can reach it.
    progressDialog = new ProgressDialog(null,
        title, false, statusMsg, 1000L);
    
    progressDialog.setVisible(true);

    Thread t = new Thread(progressDialog);

    t.start();
    progressShown = true;
  }
  
  
  
  public void updateProgress(String statusMsg) {

    // Messages sent while no progress dialog is open are dropped.
    if (progressDialog != null) {

      progressDialog.setMessage(statusMsg);
    }
  }
    

  private void setWaitCursor(boolean flag) {
    // With verbose zero, true shows the wait cursor and false restores the default; under verbose,
    // the wait cursor is replaced by the default straight away.
    if (flag) {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      if (DebugFlags.verbose == 0) {
        return;
      }
    }

    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
  
  
  public void logInfo(String s) {
    
    logger.info(s);
  }
  
  public void setControlsEnabled(boolean flag) {
    
    toggleCheck.setEnabled(flag);
    
    toggleButton.setEnabled(flag);
        
  }
  
  public void updateSpin() {
    // Needs at least four items in the verifier's second list. When item 1 parses above 2, the
    // toggle controls are enabled only while the emulation panel's type equals the name lookupName
    // returns for the same constant key that onRefresh uses.
    Vector list = getListTwo();

    if (list.size() < 4) {
      return;
    }

    if (Integer.parseInt(list.get(1).toString()) > 2) {
      setControlsEnabled(emulationPanel.getSelectedType()
          .equals(lookupName("")));
    }
  }
  
  public String getLocalized(String key, String defValue) {
       
    logger.entering(this.getClass().getName(),
        decode("")
        , new Object[] {key, defValue});
    
    try {
      
      // The parameter is reused for the result; a missing key or any other lookup failure is
      // logged and the default is returned.
      key = bundle.getString(key);
      
    } catch (Exception e) {
      logInfo(decode("") + e.getMessage());

      logger.exiting(this.getClass().getName(),
          decode(""), defValue);
      
      return defValue;
    }
    
    logger.exiting(this.getClass().getName(),
        decode(""), key);
    
    return key;
  }


  
  
  private boolean flushStore() {
    // Discards the connection's uncommitted work; errors are only logged, and it always returns
    // true.
    try {
      session.connection.rollback();
    } catch (Exception e) {
      logInfo(decode("") + e.getMessage());
    }

    return true;
  }
           
  private void setupTabs() {
        
    // Both maps are filled before the emulation panel is built, so the name lookups work from the
    // start.
    loadFirstMap();
    loadSecondMap();

    emulationPanel = new EmulationPanel(session.getStatus(), this);

    tabs.add(emulationPanel, 
        getLocalized(decode(""), decode("")));

    // The emulation panel is the last tab added, so its index is the tab count minus one.
    emulationTabIndex = tabs.getComponentCount() - 1;

    // The tab is disabled while the secure check box is selected, when the status is -11, or when
    // the session is not read-only.
    if (isSecureSelected() 
        || (session.getStatus() == -11) 
        || ! session.isReadOnly()) {
      setTabEnabled(false);

      if (DebugFlags.verbose == 0) {
        return;
      }
    }

    System.out.println(decode(""));
  }
  
  
  public void onRefresh() {
    // Runs a worker with a stop request and spins until setResult is called. The toggle controls
    // are then disabled unless the selected type matches the constant name and the worker reported
    // 0.
    result = 0;

    startWorker(true);

    while (waiting) {
    }    

    if ((! emulationPanel.getSelectedType().equals(lookupName(""))) 
        || (result != 0)) {
      setControlsEnabled(false);
    }
  }  
  
  private void setTabEnabled(boolean flag) {
    // Returns without doing anything before setupTabs has set the index; when the tab being
    // disabled is the selected one, the selection moves to tab 0.
    if ((emulationTabIndex < 0) 
        || (emulationTabIndex > tabs.getComponentCount())) {
      return;
    }

    tabs.setEnabledAt(emulationTabIndex, flag);

    if ((tabs.getSelectedIndex() == emulationTabIndex) 
        && ! flag) {
      tabs.setSelectedIndex(0);
    }
  }    

  
  private void loadFirstMap() {
    
    // Splits a localized string into tokens, and each token at the separator found by indexOf: the
    // text before it becomes the key and the text after it the value. Tokens without the separator
    // are skipped, and a later duplicate key replaces the earlier one.
    StringTokenizer tk = new StringTokenizer(getLocalized(
        decode(""), ""),
        "");

    while (tk.hasMoreTokens()) {
      String s = tk.nextToken();

      int i = s.indexOf("");

      if ((i == -1) || (i >= s.length())) {
        continue;
      }

      firstMap.put(s.substring(0, i),  s.substring(i+1));
    }
  }
  
  
  private void loadSecondMap() {
    
    // Fills secondMap from its own localized string in the same way.
    StringTokenizer tk = new StringTokenizer(getLocalized(
        decode(""), ""),
        "");

    while (tk.hasMoreTokens()) {
      String s = tk.nextToken();

      int i = s.indexOf("");

      if ((i == -1) || (i >= s.length())) {
        continue;
      }

      secondMap.put(s.substring(0, i),  s.substring(i+1));
    }    
  }
  
  private String lookupName(Object obj) {
    // An unknown code gives an empty string; a known one gives its name trimmed.
    obj = firstMap.get(obj);

    if (obj != null) {
      return obj.toString().trim();
    }

    return "";
  }

  private int reverseLookupId(Object key) {
    // Linear search over the map's values; the matching key must be numeric, since it is parsed as
    // an int. When no value matches it returns 0, and when several keys share a value, Hashtable
    // order decides which one is returned.
    Enumeration keys = firstMap.keys();

    while (keys.hasMoreElements()) {
      Object o = keys.nextElement();

      if (firstMap.get(o).equals(key)) {
        return Integer.parseInt(o.toString());
      }        
    }
    
    return 0;   
    
  }  
  
  private String lookupValue(Object obj) {
    obj = secondMap.get(obj);

    if (obj != null) {
      return obj.toString().trim();
    }

    return "";
  }  
    
  private int reverseLookupValue(Object key) {
    // Same reverse search over secondMap, with 0 when no value matches.
    Enumeration keys = secondMap.keys();

    while (keys.hasMoreElements()) {
      Object o = keys.nextElement();

      if (secondMap.get(o).equals(key)) {
        return Integer.parseInt(o.toString());
      }        
    }
    
    return 0;      
    
  }  
  
  /**
   * Adds the media options tab.
   */
  private void addMediaTab() {
    
    // If the panel's constructor throws, the error is logged and no tab is added.
    String label = getLocalized(decode(""), decode(""));

    try {
      mediaPanel = new MediaOptionsPanel(session.getAccountId(), session.connection);

      tabs.add(label, mediaPanel);

      mediaTabIndex = tabs.getComponentCount() - 1;
    } catch (Exception e) {
      logInfo(decode("") + e.getMessage());
    }

    if (! session.checkVerbose()) {
      // Disables whichever tab is currently last; that is the media tab only when its creation
      // succeeded.
      tabs.setEnabledAt(tabs.getComponentCount() -1, false);
    }
  }
  
  private void updateSecurityState() {
    int z = DebugFlags.verbose;

    // A four-element last-error vector whose item 1 parses above 2 selects the check box and
    // enables the button; any other vector clears both. Under verbose both are cleared in every
    // case.
    Vector v = session.queryLastError();

    if (v.size() == 4) {
      if (Integer.parseInt(v.get(1).toString()) > 2) {
        toggleCheck.setSelected(true);

        toggleButton.setEnabled(true);

        if (z == 0) {
          return;
        }
      }

      toggleCheck.setSelected(false);

      toggleButton.setEnabled(false);

      if (z == 0) {
        return;
      }
    }

    toggleCheck.setSelected(false);

    toggleButton.setEnabled(false);
  }
  
  
  
  private boolean verifyRemote() {
    try {
      // The five column names are passed as the column list for the account query; exactly one row
      // must come back, or the exception path sets the message.
      Vector v = new Vector(2);

      v.add(decode(""));

      v.add(decode(""));

      v.add(decode(""));

      v.add(decode(""));

      v.add(decode(""));

      String s = decode("") + session.getAccountId();

      v = session.connection.queryRows(s, v);

      if (v.size() != 1) {
        errorMessage = getLocalized(
            decode(""),
            decode(""))
            .replaceAll("" , session.getUserName());

        throw new Exception(decode("") + v);
      }

      Vector w = ((Vector) v.get(0));

      // Column 1 is parsed and narrowed to a byte. When bit 6 of it is not 1, no remote check is
      // needed and true is returned at once.
      byte bits = (byte) Integer.parseInt(w.get(1).toString());

      if (AppUtilities.getBit(bits, 6) != 1) {
        return true;
      }

      // Columns 2, 3 and 4 are joined and read as a binary number; for example 1, 0 and 1 give
      // "101", which is 5.
      int k = Integer.parseInt(
          "" + w.get(2) + w.get(3) + w.get(4), 2);

      LevelMessage message = new LevelMessage(Long.parseLong(
          session.getAccountId()), k);

      byte[] bytes = message.toBytes();

      bytes = new byte[1];

      v = new Vector(1);

      v.add(w.get(0).toString());

      // The value in column 0 is passed to queryUsers. The result must nest as a non-empty list,
      // whose first element has size 2, whose first element has size 1, whose only element has
      // size 3. The middle item of that three-element vector is the address used for the exchange
      // below.
      v = new FileEntry(session.connection).queryUsers(v);

      if (v.size() < 1) {
        errorMessage = decode("");

        return false;
      }

      v = (Vector) (v.get(0));

      if (v.size() != 2) {
        errorMessage = decode("");

        return false;
      }

      v = (Vector) (v.get(0));

      if (v.size() != 1) {
        errorMessage = decode("");

        return false;
      }

      v = (Vector) (v.get(0));

      if (v.size() != 3) {
        errorMessage = decode("");

        return false;
      }

      SocketExchange exchange = new SocketExchange();

      exchange.disableLinger();

      // Sends the level message and waits up to 60000 ms for a reply from port 9734 at that
      // address; a null reply is turned into an exception.
      bytes = exchange.exchange(20, 
          message.toBytes(), 
          60000,
          v.get(1).toString(), 
          9734);

      if (bytes == null) {
        getLocalized(
            decode(""),
            decode(""))
            .replaceAll("" , session.getUserName());

        throw new Exception(decode("") + 
            AppUtilities.toHexUpper(session.getAccountId())
            +decode("")+
            v.get(1)+decode(""));
      }

      LevelMessage responseLevel = new LevelMessage(bytes);

      // A reply for which isValid is true, or whose level differs from k, is treated as a failure.
      if ((responseLevel.isValid()) 
          || (k != responseLevel.getLevel())) {
        errorMessage = getLocalized(
            decode(""),
            decode(""))
            .replaceAll("" , session.getUserName());

        throw new Exception(decode("") + 
            AppUtilities.toHexUpper(session.getAccountId())
            +decode("") + v.get(1) 
            + decode(""));
      }

      return true;
    } catch (Exception e) {
      // Every exception is logged with the account id in hex, and errorMessage is replaced with
      // the localized text, overwriting any message set above.
      String s = decode("") + AppUtilities.toHexUpper(session.getAccountId())
      + decode("") + e.getMessage();

      errorMessage = getLocalized(
          decode(""),
          decode(""))
          .replaceAll("" , session.getUserName());

      logInfo(s);

      return false;
    }
  }
  
  
  /**
   * Waits up to a minute for the connection worker to finish.
   * 
   * @return boolean True if okay
   */
  private boolean waitForConnection() {
    int z = DebugFlags.verbose;

    // Sleeps in one-second steps. If connectPending is cleared, the loop ends and true is
    // returned. After 60 steps the count reaches 60000 and false is returned. An interrupt returns
    // the current value.
    boolean self = true;

    connectPending = true;

    long count = 0L;

    new Thread(new ConnectionWorker(this)).start();  

    while (connectPending) {
      try {
        Thread.sleep(1000L);

        count = count + 1000L;

        if (count < 60000L) {
          continue;
        }

        self = false;
      } catch (InterruptedException e) {
        if (AppState.isVerboseEnabled()) {
                    
          System.out.println(decode(""));
          
        }        

        if (z != 0) {
          continue;
        }

        return self;
      }

      // Under verbose the time limit never ends the loop; only clearing connectPending does.
      if (z != 0) {
        continue;
      }

      return self;
    }

    return self;
  }
  
  private void startConnectCheck() {
    
    // Status -11 skips the check. Otherwise a TransferTask thread starts and the dialog stays
    // disabled until enableAfterConnect is called.
    if (session.getStatus() == -11) {
      return;
    }
    
    new Thread(new TransferTask(this)).start();
    
    setEnabled(false);
    
  }
  
  void enableAfterConnect() {
    
    setEnabled(true);
    
  }
  
  public void showMessage(String title, String text) {
    
    JOptionPane.showMessageDialog(this, text,
        title
        , JOptionPane.ERROR_MESSAGE);
    
  }

  boolean succeeded = true;

  /**
   * These static bridges give listener and worker classes in the package access to this dialog's
   * private methods and fields, each through a single call.
   */
  static void applyItems(AccountDialog2 dialog, Vector items, int flag) {
    dialog.parseEntries(items, flag);
  }

  static void setSubmitting(AccountDialog2 dialog, boolean flag) {
    dialog.setWaitCursor(flag);
  }

  static boolean validateInput(AccountDialog2 dialog) {
    return dialog.waitForConnection();
  }

  static boolean confirmChanges(AccountDialog2 dialog) {
    return dialog.saveAccount();
  }

  static boolean hasPendingChanges(AccountDialog2 dialog) {
    return dialog.pending;
  }

  static boolean flushChanges(AccountDialog2 dialog) {
    return dialog.flushStore();
  }

  static boolean loadSelection(AccountDialog2 dialog) {
    return dialog.runVerification();
  }

  static void setPendingFlag(AccountDialog2 dialog, boolean flag) {
    dialog.pending = flag;
  }

  static void prepareDialog(AccountDialog2 dialog) {
    dialog.startConnectCheck();
  }

  static void setStatus(AccountDialog2 dialog, String title, String statusMsg) {
    dialog.showProgress(title, statusMsg);
  }

  static Logger getLogger(AccountDialog2 dialog) {
    return dialog.logger;
  }

  static void finishSync(AccountDialog2 dialog) {
    dialog.pending = false;
  }

  /**
   * XORs each character with a key chosen by its position modulo 5; since XOR undoes itself,
   * applying it twice returns the input. An empty input returns an empty string at once.
   */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 0) return "";

    int length = chars.length;

    int i = 0;

    // strings of length 0 or 1 pass through the body once before the bound check
    boolean check = length > 1;

    while (! check || i < length) {
      int key;

      switch (i % 5) {
        case 0:
          key = 112;
          break;
        case 1:
          key = 88;
          break;
        case 2:
          key = 116;
          break;
        case 3:
          key = 95;
          break;
        default:
          key = 104;
          break;
      }

      chars[i] = (char) (chars[i] ^ key);

      i++;

      check = true;
    }

    return new String(chars);
  }
  
}
