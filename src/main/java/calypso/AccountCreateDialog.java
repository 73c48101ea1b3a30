/*
 * Shows a modal Swing dialog that collects a new account's user name, password and confirmation,
 * plus list selections spread over four tabs, then checks them and runs a CommandSession request.
 * The constructor trims the parent frame's row selection and builds the layout in initComponents.
 * It then creates three record sources, fills the tab lists from them in loadLists and seeds a
 * running counter from a session query. submit checks the text fields, rejects a name the request
 * already lists, hands the dialog's vectors to the request, then validates, prepares, sends,
 * commits the settings panel, saves and syncs in that order, stopping at the first failure.
 * Listener classes reach the private steps through the static ...For methods, and getResult
 * reports the request state once submit has set succeeded.
 */
package calypso;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import calypso.Network.ConnectionManager;
import calypso.Security.InputValidator;
import calypso.Utilities.AppUtilities;
import calypso.Utilities.NameDocument;

/**
 * Form state is kept in package-visible fields so the listener classes built with this dialog can
 * read and change it, while the workflow methods stay private behind static entry points.
 */
public class AccountCreateDialog extends BaseDialog
{

  //---------------------------------------------------------------------------
  // resources
  //---------------------------------------------------------------------------

  static ResourceBundle messages = ResourceBundle.getBundle(lookupString(""));

  //---------------------------------------------------------------------------
  // instance variables
  //---------------------------------------------------------------------------

  private Logger log = Logger.getLogger(getClass().getName());

  /**
   * Stored unchanged from the constructor argument and handed to each CommandSession that submit
   * builds.
   */
  ConnectionManager network;

  // set once a submit has completed
  public boolean succeeded = false;

  /**
   * Source for the account tab's groups list; loadLists reads rows of at least two values from it
   * through fetchItems.
   */
  RecordSync groupSource;
  /**
   * Source for the group tab's first list, read through getContext rather than fetchItems.
   */
  SyncRecord keySource;
  /**
   * Set to null and rebuilt on each submit that passes the field checks; getResult reads its state
   * after a success.
   */
  CommandSession request;
  /**
   * Source for the alternate tab's first list, read through fetchItems.
   */
  SyncTask configSource;

  // group selection and cached group names and values
  Vector groupRows    = new Vector(0),
         groupSelection= new Vector(0),
         groupIdCache = new Vector(0),
         groupNames   = new Vector(0),
         groupNameCache = new Vector(0),
         groupValues  = new Vector(0);

  Vector keyRows = new Vector(0);

  /**
   * submit passes userRows as new items, userIds as changed items and userValues as acknowledged
   * items; loadLists fills userValues and userIdCache in step from the alternate tab source.
   */
  Vector userRows     = new Vector(0),
         userIds      = new Vector(0),
         userIdCache  = new Vector(0),
         userValues   = new Vector(0),
         userSelection = new Vector(0),
         userNameList = new Vector(0);

  // rows selected in the parent frame
  Vector selectedRows   = new Vector(0);

  // when set, submit skips preparing and syncing the request
  boolean editMode = false;

  /**
   * Seeded in the constructor from fetchCount and raised by addToCounter; checkLimit refuses any
   * addition that would take it past 65536.
   */
  private int loginCount = 0;

  //---------------------------------------------------------------------------
  // SWING COMPONENT DECLARATIONS START
  //---------------------------------------------------------------------------

  JPanel mainPanel               = new JPanel();

  // tab 0: account settings
  JTabbedPane tabbedPane         = new JTabbedPane();
  /**
   * Tab indices follow the order of the add calls in initComponents: account 0, group 1, alternate
   * groups 2, settings panel 3. The constructor disables index 3 by number, so that order must be
   * kept.
   */
  JPanel accountTab              = new JPanel();

  // tab 1: group lists
  JPanel groupTab           = new JPanel();

  // tab 3: settings panel
  KeyEntryPanel userPanel;

  // tab 2: alternate group lists
  JPanel altGroupsPanel = new JPanel();

  // dialog buttons
  JButton cancelButton           = new JButton();
  JButton okButton               = new JButton();

  // field labels
  JLabel passwordLabel           = new JLabel();
  JLabel usernameLabel           = new JLabel();
  JLabel confirmLabel          = new JLabel();
  JLabel titleLabel              = new JLabel();

  // user name field
  NameDocument usernameDocument = new NameDocument();
  /**
   * Each text field is built on its own NameDocument; 8 is the column count, though the layout
   * widens the field with an ipadx of 315.
   */
  JTextField usernameField = new JTextField(usernameDocument,"",8);

  // password field
  NameDocument passwordDocument = new NameDocument();
  /**
   * submit compares this field's characters with the confirmation field and clears both when they
   * differ.
   */
  JPasswordField passwordField = new JPasswordField(passwordDocument,"",8);

  // confirm field
  NameDocument confirmDocument = new NameDocument();
  JPasswordField confirmField = new JPasswordField(confirmDocument,"",8);

  // tab 0: groups list
  JLabel groupsLabel             = new JLabel();
  /**
   * Every list is created with a DefaultListModel so that loadLists can cast getModel() to it and
   * append entries.
   */
  JList groupsList               = new JList(new DefaultListModel());
  JScrollPane groupsScroll       = new JScrollPane();

  // tab 0: keys list
  JLabel keysLabel                = new JLabel();
  JList keysList                  = new JList(new DefaultListModel());
  JScrollPane keysScroll          = new JScrollPane();

  // tab 1: first list
  JLabel firstGroupLabel         = new JLabel();
  JList firstGroupList       = new JList(new DefaultListModel());
  JScrollPane firstGroupScroll   = new JScrollPane();

  // tab 1: third list
  JLabel thirdGroupLabel        = new JLabel();
  JList thirdGroupList     = new JList(new DefaultListModel());
  JScrollPane thirdGroupScroll  = new JScrollPane();

  // tab 1: second list
  JLabel secondGroupLabel        = new JLabel();
  JList secondGroupList    = new JList(new DefaultListModel());
  JScrollPane secondGroupScroll  = new JScrollPane();

  // tab 0: account buttons
  JButton accountAddButton      = new JButton();
  JButton accountEditButton     = new JButton();
  JButton accountClearButton    = new JButton();
  JButton accountDeleteButton   = new JButton();

  // tab 1: list buttons
  JButton firstAddButton        = new JButton();
  JButton firstAlterButton       = new JButton();
  JButton secondAddButton       = new JButton();
  JButton thirdAddButton       = new JButton();
  JButton thirdAlterButton     = new JButton();
  JButton secondAlterButton     = new JButton();

  // tab 2: list components
  JLabel altSecondGroupLabel       = new JLabel();
  JButton altThirdAlterButton     = new JButton();
  JButton altThirdCreateButton     = new JButton();
  JLabel altFirstGroupLabel        = new JLabel();
  JScrollPane altThirdGroupScroll  = new JScrollPane();
  JPanel altGroupsPanelPlaceholder;
  JScrollPane altFirstGroupScroll  = new JScrollPane();
  JScrollPane altSecondGroupScroll  = new JScrollPane();
  JButton altFirstCreateButton       = new JButton();
  JList altThirdGroupList           = new JList(new DefaultListModel());
  JList altFirstGroupList           = new JList(new DefaultListModel());
  JButton altFirstAlterButton     = new JButton();
  JButton altSecondCreateButton     = new JButton();
  JList altSecondGroupList         = new JList(new DefaultListModel());
  JLabel altThirdGroupLabel         = new JLabel();
  JButton altSecondAlterButton     = new JButton();

  GridBagLayout accountLayout      = new GridBagLayout();
  GridBagLayout groupLayout = new GridBagLayout();
  GridBagLayout altGroupLayout      = new GridBagLayout();
  BorderLayout dialogLayout     = new BorderLayout();

  JLabel extraLabel                = new JLabel();

  GridBagLayout mainLayout = new GridBagLayout();

  Vector selectedList = new Vector(0);

  Vector selectedLists = new Vector(0);

  Vector keyList = new Vector(0),
         keyNameCache = new Vector(0),
         keyIdList = new Vector(0);

  //---------------------------------------------------------------------------
  // CONSTRUCTOR
  //---------------------------------------------------------------------------

  public AccountCreateDialog(JFrame parent, Session session, boolean modal, 
			      ConnectionManager net)  throws InitException
  {
    // The 550x600 size matches the preferred size given to mainPanel in initComponents.
    super(parent,session,new Dimension(550,600),modal);

    network = net;

    try
    {
      // entering and exiting are logged at FINER, so those messages appear only when the handler's
      // level lets FINER through.
      FileHandler handler = AppUtilities.configureHandler(); 
      log.addHandler(handler);

      log.setLevel(handler.getLevel());
      log.entering(getClass().getName(), lookupString(""));

      // The parent must be a MainFrame; any other frame raises ClassCastException, which the catch
      // at the end turns into InitException.
      selectedRows = ((MainFrame)parent).getSelectedRows();

      // keep only the second selected row, with its first two values swapped
      if(selectedRows.size() > 1)
      {
	// Example: rows [[a,b],[c,d],[e,f]] become [[d,c]]. A selection of one row or none is emptied,
	// so sendRequest and syncRecords then receive an empty vector.
	Vector selectionCopy = new Vector(2);
	selectionCopy.add(((Vector)selectedRows.elementAt(1)).get(1));
	selectionCopy.add(((Vector)selectedRows.elementAt(1)).get(0));

	selectedRows.clear();
	selectedRows.add(selectionCopy);
      }
      else
        selectedRows.clear();

      // initialize the GUI
      initComponents();

      // Read after the layout is built; in edit mode submit skips prepare, send, commit, save and
      // sync.
      editMode = ((MainFrame)parent).isEditMode();

      // initialize model classes
      groupSource = new RecordSync((Session2)session);
      // All three sources must exist before loadLists runs, because it reads from each of them in
      // turn.
      keySource = new SyncRecord((Session2)session);
      configSource = new SyncTask((Session2)session);

      // populate user interface controls
      loadLists();

      // disable the settings panel tab when not permitted
      if(!AppUtilities.hasActiveEntry((Session2)session))
	tabbedPane.setEnabledAt(3,false);

      // fetchCount absorbs its own query errors and yields 0, so a failed query leaves the counter
      // at 0.
      addToCounter(fetchCount((Session2)session));

      // pack the Dialog frame
      pack();
    }
    catch(Exception e)
    {
      // Only the message is kept, so the original exception's type and stack trace do not reach
      // the caller.
      throw new InitException(e.getMessage());
    }
  }

  //---------------------------------------------------------------------------
  // Component initialization
  //---------------------------------------------------------------------------

  void initComponents() throws Exception
  {
    mainPanel.setLayout(mainLayout);
    getContentPane().setLayout(dialogLayout);
    setResizable(true);
    // Calling setModal(true) here makes the dialog modal even when the constructor's modal
    // argument was false.
    setModal(true);
    setTitle(Messages.get(50));

    mainPanel.setMaximumSize(new Dimension(900, 900));
    mainPanel.setMinimumSize(new Dimension(498, 498));
    mainPanel.setPreferredSize(new Dimension(550, 600));

    //actions
    cancelButton.setText(Messages.get(41));
    cancelButton.addActionListener(new ResetHideListener(this));

    okButton.setText(Messages.get(40));
    okButton.addActionListener(new CloseAction(this));

    // labels
    usernameLabel.setText(Messages.get(53));
    passwordLabel.setText(Messages.get(54));
    confirmLabel.setText(Messages.get(55));
    titleLabel.setText(Messages.get(658));

    /// account tab
    accountTab.setLayout(accountLayout);

    // labels
    groupsLabel.setText(Messages.get(51));
    groupsScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    // labels
    keysLabel.setText(Messages.get(52));
    keysScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    // actions
    accountAddButton.setText("");
    accountAddButton.addActionListener(new RunSearchAction(this));

    accountEditButton.setText(lookupString(""));
    accountEditButton.addActionListener(new ReplaceAction(this));

    accountDeleteButton.setText(lookupString(""));
    accountDeleteButton.addActionListener(new ReverseReplaceAction(this));

    accountClearButton.setText("");
    accountClearButton.addActionListener(new RemoveAction(this));

    /// group tab
    groupTab.setLayout(groupLayout);

    // labels
    firstGroupLabel.setText(Messages.get(246));
    firstGroupScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    // labels
    secondGroupLabel.setText(Messages.get(247));
    secondGroupScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    // labels
    thirdGroupLabel.setText(Messages.get(248));
    thirdGroupScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    // actions
    firstAddButton.setMargin(new Insets(2, 2, 2, 2));
    firstAddButton.setText(Messages.get(240));
    firstAddButton.addActionListener(new ListCopyAction(this));

    // actions
    firstAlterButton.setMargin(new Insets(2, 2, 2, 2));
    firstAlterButton.setText(Messages.get(241));
    firstAlterButton.addActionListener(new ListCutAction(this));

    // actions
    secondAlterButton.setMargin(new Insets(2, 2, 2, 2));
    secondAlterButton.setText(Messages.get(242));
    secondAlterButton.addActionListener(new GuardedMoveGListener(this));

    // actions
    secondAddButton.setMargin(new Insets(2, 2, 2, 2));
    secondAddButton.setText(Messages.get(243));
    secondAddButton.addActionListener(new GuardedMoveSListener(this));

    // actions
    thirdAddButton.setMargin(new Insets(2, 2, 2, 2));
    thirdAddButton.setText(Messages.get(245));
    thirdAddButton.addActionListener(new GuardedRemoveListener(this));

    // actions
    thirdAlterButton.setMargin(new Insets(2, 2, 2, 2));
    thirdAlterButton.setText(Messages.get(244));
    thirdAlterButton.addActionListener(new GuardedMoveYListener(this));

    // labels
    altSecondGroupLabel.setText(Messages.get(247));

    // actions
    altThirdAlterButton.addActionListener(new GuardedMoveZListener(this));
    altThirdAlterButton.setText(Messages.get(244));
    altThirdAlterButton.setMargin(new Insets(2, 2, 2, 2));

    altThirdCreateButton.addActionListener(new GuardedMoveTListener(this));
    altThirdCreateButton.setText(Messages.get(245));
    altThirdCreateButton.setMargin(new Insets(2, 2, 2, 2));

    // labels
    altFirstGroupLabel.setText(Messages.get(246));
    altThirdGroupScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    /// alternate group tab
    altGroupsPanel.setLayout(altGroupLayout);

    // borders
    altFirstGroupScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    altSecondGroupScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    // actions
    altFirstCreateButton.setMargin(new Insets(2, 2, 2, 2));
    altFirstCreateButton.setText(Messages.get(240));
    altFirstCreateButton.addActionListener(new GuardedMoveUListener(this));

    // actions
    altFirstAlterButton.setMargin(new Insets(2, 2, 2, 2));
    altFirstAlterButton.setText(Messages.get(241));
    altFirstAlterButton.addActionListener(new GuardedMoveVListener(this));

    // actions
    altSecondCreateButton.setMargin(new Insets(2, 2, 2, 2));
    altSecondCreateButton.setText(Messages.get(243));
    altSecondCreateButton.addActionListener(new GuardedMoveWListener(this));

    // labels
    altThirdGroupLabel.setText(Messages.get(248));

    // actions
    altSecondAlterButton.setMargin(new Insets(2, 2, 2, 2));
    altSecondAlterButton.setText(Messages.get(242));
    altSecondAlterButton.addActionListener(new FindAction(this));

    extraLabel.setText(lookupString(""));

    // layout
    groupTab.setPreferredSize(new Dimension(468, 343));
    altGroupsPanel.setPreferredSize(new Dimension(468, 343));

    // load all components into the mainPanel

    getContentPane().add(mainPanel, BorderLayout.CENTER);

    // shared tabbed pane
    mainPanel.add(tabbedPane, new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 9, 0, 10), 1, -82));

    // first tab
    tabbedPane.add(accountTab, Messages.get(56));

    // GridBagConstraints take gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
    // insets, ipadx and ipady. The account tab puts the groups list in column 0 and the keys list
    // in column 2, each spanning rows 1 to 4, with its four buttons stacked in column 1 between
    // them. An ipadx of -75 lets each list shrink below its preferred width.
    accountTab.add(groupsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 8, 0, 0), 61, 0));

    accountTab.add(groupsScroll, new GridBagConstraints(0, 1, 1, 4, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 8, 59, 0), -75, 123));

    accountTab.add(keysLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 10, 0, 8), 78, 3));

    accountTab.add(keysScroll, new GridBagConstraints(2, 1, 1, 4, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 9, 59, 8), -75, 123));

    accountTab.add(accountAddButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 17, 0));

    accountTab.add(accountEditButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 15, 0, 0), 9, 0));

    accountTab.add(accountDeleteButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 15, 6, 0), 9, 0));

    accountTab.add(accountClearButton, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 15, 183, 0), 17, 0));

    // second tab
    tabbedPane.add(groupTab, Messages.get(58));

    // The group tab has three equal columns, each with a label in row 0, a list in row 1 and two
    // buttons in rows 2 and 3. Weights of 1.0 on the lists make them share spare space evenly.
    groupTab.add(firstGroupLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 8, 0, 0), 82, 0));

    groupTab.add(firstGroupScroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), -118, 72));

    groupTab.add(firstAddButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 40, 0, 20), 16, 0));

    groupTab.add(firstAlterButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 40, 53, 20), 6, 0));

    groupTab.add(secondGroupLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 14, 0, 0), 87, 0));

    groupTab.add(secondGroupScroll, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 14, 0, 0), -118, 72));

    groupTab.add(secondAlterButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 41, 0, 24), 10, 0));

    groupTab.add(secondAddButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 41, 53, 24), 6, 0));

    groupTab.add(thirdGroupLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 14, 0, 6), 79, 0));

    groupTab.add(thirdGroupScroll, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 14, 0, 6), -118, 72));

    groupTab.add(thirdAddButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 41, 0, 32), 16, 0));

    groupTab.add(thirdAlterButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 41, 53, 32), 10, 0));

    // third tab
    tabbedPane.add(altGroupsPanel, Messages.get(59));

    // fourth tab: settings panel
    userPanel = new KeyEntryPanel(this, 0, (KeyStore2)model);

    userPanel.setDisplayMode(1);
    // Must run after userPanel is created, because refreshPanel forwards flags to it.
    refreshPanel();

    // lookupMessage returns the second argument as the tab title when the bundle has no entry for
    // the first.
    String tabName = lookupMessage(lookupString(""),
	                           lookupString(""));
    tabbedPane.add(userPanel, tabName);

    // The alternate tab repeats the group tab's grid cell for cell, with the same insets and
    // padding.
    altGroupsPanel.add(altFirstGroupLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 8, 0, 0), 82, 0));

    altGroupsPanel.add(altFirstGroupScroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), -118, 72));

    altGroupsPanel.add(altFirstCreateButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 40, 0, 20), 16, 0));

    altGroupsPanel.add(altFirstAlterButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 40, 53, 20), 6, 0));

    altGroupsPanel.add(altSecondGroupLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 14, 0, 0), 87, 0));

    altGroupsPanel.add(altSecondGroupScroll, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 14, 0, 0), -118, 72));

    altGroupsPanel.add(altSecondAlterButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 41, 0, 24), 10, 0));

    altGroupsPanel.add(altSecondCreateButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 41, 53, 24), 6, 0));

    altGroupsPanel.add(altThirdGroupLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 14, 0, 6), 79, 0));

    altGroupsPanel.add(altThirdGroupScroll, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 14, 0, 6), -118, 72));

    altGroupsPanel.add(altThirdCreateButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 41, 0, 32), 16, 0));

    altGroupsPanel.add(altThirdAlterButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 41, 53, 32), 10, 0));

    // Each list is shown through its scroll pane's viewport; the scroll pane, not the list, holds
    // the grid cell.
    altThirdGroupScroll.getViewport().add(altThirdGroupList, null);

    altSecondGroupScroll.getViewport().add(altSecondGroupList, null);

    altFirstGroupScroll.getViewport().add(altFirstGroupList, null);

    thirdGroupScroll.getViewport().add(thirdGroupList, null);

    secondGroupScroll.getViewport().add(secondGroupList, null);

    firstGroupScroll.getViewport().add(firstGroupList, null);

    // intro label
    mainPanel.add(titleLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 105, 0, 80), 0, 0));

    // confirmation password field
    mainPanel.add(confirmField, new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 17, 0, 36), 315, 0));

    // Main panel rows: title 0, user name 1, password 2, confirmation 3, tabs 4, buttons 5. Labels
    // sit in column 0 and fields span columns 1 and 2.
    mainPanel.add(confirmLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 9, 0, 0), 9, 0));

    mainPanel.add(usernameField, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 17, 0, 36), 315, 0));

    mainPanel.add(usernameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(19, 9, 0, 0), 53, 0));

    // password field
    mainPanel.add(passwordField, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(7, 17, 0, 36), 315, 0));

    mainPanel.add(passwordLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 9, 0, 0), 56, 0));

    // OK sits in column 1, pushed right by a left inset of 183; Cancel takes column 2.
    mainPanel.add(okButton, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(17, 183, 13, 0), 0, 0));

    mainPanel.add(cancelButton, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(17, 19, 13, 10), 6, 0));

    keysScroll.getViewport().add(keysList, null);

    groupsScroll.getViewport().add(groupsList, null);

    // listeners
    this.addWindowListener(new LinkFocusOnOpen(this));
  }

  //---------------------------------------------------------------------------
  // METHODS FOR USER IO EVENTS START
  //---------------------------------------------------------------------------

  /***************************************************************
   * loadLists - pre-populate Swing lists and the value caches.
   *
   **************************************************************/

  private void loadLists() throws InitException
  {
    // Each source returns a Vector of rows, each row a Vector. Element 0 goes into the list and
    // its name cache, and element 1 into a parallel value cache. So index i of a list and index i
    // of its caches refer to the same row.
    try
    {
      // load tab 0: groups

      Vector groupHeaders = new Vector(0);
      // This local shadows the groupValues field; the group tab loop writes to the field through
      // this.groupValues.
      Vector groupValues;

      groupValues = groupSource.fetchItems();
    
      DefaultListModel groupNameList = (DefaultListModel)groupsList.getModel();

      // A row with fewer than two elements makes get(1) throw ArrayIndexOutOfBoundsException. That
      // is not an InitException, so it escapes this method's catch, and the constructor wraps it.
      for(int iter=0; iter < groupValues.size(); ++iter)
      {
	Vector LDAPRows = (Vector)groupValues.get(iter);

	// add each set of values to UI and save in respective caches
	groupNameList.addElement(LDAPRows.get(0));
	groupNames.addElement(LDAPRows.get(1));

	groupIdCache.addElement(LDAPRows.get(0));
      }

      // load tab 1: first list
      groupNameList = (DefaultListModel)firstGroupList.getModel();

      // Element 1 of these rows goes into the groupValues field, which submit passes to the
      // request as removed items.
      groupValues = keySource.getContext();
    
      for(int iter=0; iter < groupValues.size(); ++iter)
      {
	Vector LDAPRows = (Vector)groupValues.get(iter);

	// add each set of values to UI and save in respective caches
	groupNameList.addElement(LDAPRows.get(0));
	this.groupValues.addElement(LDAPRows.get(1));
	groupNameCache.addElement(LDAPRows.get(0));
      }

      // load tab 2: first list
      groupNameList = (DefaultListModel)altFirstGroupList.getModel();

      // Element 1 of these rows goes into userValues, which submit sends as acknowledged items.
      groupValues = configSource.fetchItems();
    
      for(int iter=0; iter < groupValues.size(); ++iter)
      {
	Vector LDAPRows = (Vector)groupValues.get(iter);

	// add each set of values to UI and save in respective caches
	groupNameList.addElement(LDAPRows.get(0));
	userValues.addElement(LDAPRows.get(1));
	userIdCache.addElement(LDAPRows.get(0));
      }
    }
    catch(InitException ie)
    {
      // Rethrown with only the message, matching the constructor's wrapping.
      throw new InitException(ie.getMessage());
    }
  }

  //---------------------------------------------------------------------------
  /*********************************************************************
   * submit - validate the input and run the request.
   *
   * @return boolean - false if the dialog should stay open
   *
   *********************************************************************/
  private boolean submit()
  {
    // The name is trimmed before every check, so "  bob " is validated, compared for duplicates
    // and stored as "bob".
    String newName = usernameField.getText().toString().trim();

    // 1 validate; quit if error found 
    if(!InputValidator.isNotDefaultValue(newName))
    {
      // Each failed check shows a message, returns focus to the field and returns false to keep
      // the dialog open. The checks run in the order default value, name syntax, password match,
      // so only the first failure is reported.
      JOptionPane.showMessageDialog(this, Messages.get(309)
	  ,Messages.get(311), JOptionPane.ERROR_MESSAGE);

       usernameField.requestFocus();
       usernameField.selectAll();
       return false;
     }
     if(!InputValidator.isValidName(newName))
     {
       JOptionPane.showMessageDialog(this, Messages.get(310)
	  ,Messages.get(311), JOptionPane.ERROR_MESSAGE);

       usernameField.requestFocus();
       usernameField.selectAll();
       return false;
     }

    // if not a match
    if(!InputValidator.passwordMatches(passwordField.getPassword()
      ,confirmField.getPassword()))
    {
      // Both password fields are cleared, not only the confirmation, so the user retypes the pair.
      JOptionPane.showMessageDialog(this, Messages.get(312)
	  ,Messages.get(313), JOptionPane.ERROR_MESSAGE);

      confirmField.setText("");
      passwordField.setText("");

      // set cursor in the password field
      passwordField.requestFocus();
      passwordField.setCaretPosition(0);
      return false;
    }

    // 2 perform update
    request = null;

    try
    {
      // 2.1 instantiate Request object
      request = new CommandSession((Session2)model, network);

      // 2.1.1 verify whether a duplicate user name exists
      Vector existingNames = new Vector();
      // fetchItems lists existing accounts as rows; element 0 of each row is compared with the new
      // name.
      existingNames = request.fetchItems();

      // compare each name listed to the entered user name
      for(int i=0; i < existingNames.size(); ++i)
      {
        // compareTo gives 0 only on an exact, case-sensitive match: with an existing "Bob", the
        // name "bob" passes and "Bob" is rejected.
        if(((Vector)existingNames.get(i)).get(0).toString().compareTo(newName) == 0)
        {
          JOptionPane.showMessageDialog(this, Messages.get(314)
					, Messages.get(315), JOptionPane.ERROR_MESSAGE);
          // The request built above is left unused here; the next submit replaces it.
          return false;
        }
      }

      // 2.2 load Request with the user specified settings
      request.setToken(newName);
      // The password's characters are copied into a String and passed to setName.
      request.setName(new String(passwordField.getPassword()));
      // Every collected vector is passed in. The group selection and names go as folders, the
      // group tab values as removed items, the user vectors as new, changed and acknowledged
      // items, and the key vectors as flagged and deleted items.
      request.setFolders(groupSelection);
      request.setFolderNames(groupNames);
      request.setRemovedItems(groupValues);
      request.setNewItems(userRows);
      request.setChangedItems(userIds);
      request.setAckItems(userValues);
      request.setFlaggedItems(keyList);
      request.setDeletedItems(keyIdList);

      // 2.3 validate the request
      if(!request.validate())
      {
	// A failed validate always shows the error, but returns false only when request.failed is set.
	// Otherwise control skips the else branch and falls through to succeeded = true.
	showError();

	if(request.failed)
          return false;
      }
      else
      {
	// In edit mode a valid request counts as succeeded without being prepared, sent, committed,
	// saved or synced.
	if(!editMode)
	{
	  if(!request.prepare())
	  {
	    showError();
	    return false;
	  }
          else
          {
	    // send the request when it holds at least 1 item
	    if(0 < request.getItems().size() && !request.sendRequest(1, selectedRows))
	    {
	      // sendRequest is skipped when getItems is empty, so zero items leads straight to
	      // committing the panel. With one or more items, a false result from sendRequest stops
	      // the submit.
	      showError();
	      return false;
	    }

	    // 2.4 save the settings panel
	    userPanel.commit();

	    // 2.5 sync the records when the tables were saved
            Vector changedTable = new Vector(2);
	    // Both table names are built around request.getState(), so the state read here must
	    // already be final; saveAll receives both names.
	    changedTable.add(lookupString("") + request.getState() + 
		lookupString(""));
	    changedTable.add(lookupString("") + request.getState() + 
		lookupString(""));

            try
            {
              // Records are synced only when saveAll returns true; a false result skips the sync
              // yet still ends in success. syncRecords also receives the settings panel's dirty
              // and changed flags, read after commit.
              if(request.session.saveAll(changedTable))
              {
                if(!request.syncRecords(selectedRows, userPanel.isDirty()
		      ,userPanel.isChanged()))
		{
		  showError();
		  return false;
		}
              }
            }
            catch(Exception e)
            {
              // Any failure in saving or syncing becomes an InitException, which the outer catch
              // below shows to the user.
              throw new InitException(lookupString(""));
            }
          }
       }
      }
    }
    catch(InitException ie)
    {
      // Catches any InitException from the steps above. If request is null because construction
      // failed, or request is marked failed, the dialog stays open; otherwise the message is shown
      // and the submit still counts as succeeded.
      System.err.println(lookupString("") + ie);
      JOptionPane.showMessageDialog(this, ie.getMessage(),
                                    Messages.get(317), JOptionPane.ERROR_MESSAGE);
      if(request == null || request.failed)
      {
        return false;
      }
    }
    // Nothing in this class sets succeeded back to false once it is true.
    succeeded = true;
    return true;
  }

  /***************************************************************
   * showError - display error popup message.
   *
   **************************************************************/

  private void showError()
  {
    // The single generic failure message shown for each request step that does not succeed.
    JOptionPane.showMessageDialog(this, Messages.get(316),
				  Messages.get(317), JOptionPane.ERROR_MESSAGE);
  }

  //---------------------------------------------------------------------------
  // Public methods to access form state after form processing ends
  //---------------------------------------------------------------------------

/**
 * getResult - state of the submitted request.
 *
 * @return int - request state, or 0 if no submit succeeded
 *
 */
  public int getResult()
  {
    // Returns 0 until a submit has succeeded; after that it reads the state of whichever request
    // submit last built.
    if(succeeded)
      return request.getState();

    else
      return 0;
  }


  //************************************************************************
  //  checkLimit - true if adding size would pass the limit; else adds it
  //************************************************************************
  private boolean checkLimit(int size)
  {
    // Example: with the count at 65000, a size of 600 gives 65600, which is over 65536, so it
    // returns true and leaves the count unchanged. A size of 500 gives 65500, so it returns false
    // and the count becomes 65500.
    if(loginCount + size > 65536)
      return true;

    addToCounter(size);
    return false;
  }

  //************************************************************************
  //  fetchCount - query a count from the session; 0 if none is found.
  //************************************************************************
  private int fetchCount(Session2 session)
  {
    // This local shadows the loginCount field; the constructor moves the result into the field
    // through addToCounter.
    int loginCount = 0;
    String query = lookupString("");
    Vector params = new Vector(1);

    params.add(lookupString(""));

    try
    {
      // queryRows returns rows of column values. The count is parsed from the first column only
      // when exactly one row comes back, so zero rows or several rows both give 0.
      Vector responseList = session.queryRows(query, params);

      // return value of 0 if none exists
      if(responseList.size() == 1)
        loginCount = Integer.parseInt(((Vector)responseList.get(0)).get(0).toString());
    }
    catch(Exception qe)
    {
      // Any exception, including NumberFormatException from a non-numeric value, is absorbed and 0
      // is returned; the message is printed only in verbose mode.
      if(AppState.isVerboseEnabled())
        System.err.println(lookupString("") + qe.getMessage());
    }
    return loginCount;
  }

  //************************************************************************
  // addToCounter - add to the running count.
  //************************************************************************
  private void addToCounter(int added)
  {
    // Adds without checking the limit; callers that need the 65536 cap go through checkLimit,
    // which checks first.
    loginCount += added;
  }

  //************************************************************************
  // showInfo - display an error dialog with the given title and message.
  //************************************************************************

  private void showInfo(String title, String message)
  {
    // JOptionPane takes the message before the title, which is the reverse of this method's
    // parameter order.
    JOptionPane.showMessageDialog(this, message,
                                  title, JOptionPane.ERROR_MESSAGE);
  }

  //************************************************************************
  //  reportIssue - save a table list through a new database connection
  //************************************************************************
  private void reportIssue()
  {
    // A new DatabaseConnection is created on each call. Only ServerUnreachableException is caught,
    // so unchecked failures from saveAll propagate to the caller.
    try
    {
      Vector tableList = new Vector(2);

      DatabaseConnection schemaSource = new DatabaseConnection();

      tableList.add(lookupString(""));

      tableList.add(lookupString(""));

      schemaSource.saveAll(tableList);
    }
    catch(ServerUnreachableException ce)
    {
      // An unreachable server is silent unless verbose mode is on, in which case a timestamped
      // line goes to standard error.
      if(AppState.isVerboseEnabled())
	System.err.println(calypso.Utilities.AppUtilities.currentTimestamp() + 
	    lookupString("") + ce.getMessage());
    }
  }

  /***************************************************************
  * refreshPanel - delete a row and set the settings panel flags
  *
  **************************************************************/

  private void refreshPanel()
  {
    // Runs inside initComponents. If deleteRow throws ServerUnreachableException, forwardFlags is
    // skipped and the panel does not receive the three flags.
    try
    {
      Vector tableNameList = new Vector(2);

      DatabaseConnection dc = new DatabaseConnection();

      dc.deleteRow(lookupString(""));
      userPanel.forwardFlags(true, true, true);

    }
    catch(ServerUnreachableException ce)
    {
      if(AppState.isVerboseEnabled())
	System.err.println(calypso.Utilities.AppUtilities.currentTimestamp() + 
	    lookupString("") + ce.getMessage());
    }
  }

  //---------------------------------------------------------------------------
  // utility methods START
  //---------------------------------------------------------------------------

  /******************************************************************
   * lookupMessage - resource text for a key, or the default text
   *
   *******************************************************************/

private String lookupMessage(String errorKey, String staticText) 
{
  // Entry and exit are logged at FINER with the key and the returned text.
  log.entering(getClass().getName(), lookupString(""),
	       new Object[]{errorKey, staticText});

  String returnText;

  // Any exception from the bundle, such as MissingResourceException for an absent key, makes the
  // method return staticText and log the reason at INFO.
  try 
    {returnText = messages.getString(errorKey);}

  catch(Exception re)
  { 
    // log that no resource was found
    logInfo(lookupString("") + re.getMessage());
    log.exiting(getClass().getName(), lookupString(""), staticText);

    return staticText;
  }
  log.exiting(getClass().getName(), lookupString(""), returnText);
  return returnText;
}

/**
 * Logs a single message at INFO through this class's logger.
 */
private void logInfo(String logMessage)
  {
    log.info(logMessage);
  }

  /**************************************************
   * setWaitCursor - set the cursor for the frame 
   *
   *************************************************/

  private void setWaitCursor(boolean startStop)
  {
    // The cursor is switched at once; nothing counts nested calls, so the first false restores the
    // default cursor.
    if(startStop)
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
    else
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  //---------------------------------------------------------------------------
  // DATA ACCESSOR METHODS START
  //---------------------------------------------------------------------------

  public Vector getUserNames()
  {
    // These accessors return the field itself, so callers see and can change the same vector that
    // submit hands to the request.
    return userRows;
  }
  public Vector getUserIds()
  {
    return userIds;
  }
  public Vector getKeys()
  {
    return keyList;
  }
  public Vector getKeyIds()
  {
    return keyIdList;
  }
  public Vector getGroupSelection()
  {
    return groupSelection;
  }

  //---------------------------------------------------------------------------
  // entry points for the dialog's listener classes
  //---------------------------------------------------------------------------

  static void reportIssueFor(AccountCreateDialog dialog)
  {
    // These static methods let the dialog's listener classes run its private methods; each one
    // only forwards to the instance it is given.
    dialog.reportIssue();
  }

  static void setWaitCursorFor(AccountCreateDialog dialog, boolean startStop)
  {
    dialog.setWaitCursor(startStop);
  }

  static boolean submitFor(AccountCreateDialog dialog)
  {
    return dialog.submit();
  }

  static boolean checkLimitFor(AccountCreateDialog dialog, int size)
  {
    return dialog.checkLimit(size);
  }

  static void showInfoFor(AccountCreateDialog dialog, String title, String message)
  {
    dialog.showInfo(title, message);
  }

  static void addToCounterFor(AccountCreateDialog dialog, int added)
  {
    dialog.addToCounter(added);
  }

  
  /**
   * Transforms a string by XORing each character with one of five fixed values, chosen by the
   * character's position modulo 5. Because XOR undoes itself, running the result through again
   * restores the input.
   */
  private static String lookupString(String seedValue)
  {
    char[] array = seedValue.toCharArray();
    if (array.length == 0) return "";
    int flag = 0;
    
    while(flag < array.length)
    {
      char letter = array[flag];

      // Positions 0 and 5 use the first value, position 1 the second, and so on; positions 4 and 9
      // fall to the default branch.
      switch(flag % 5)
      {
        case 0:
          letter = (char)(letter ^ 'W');
          break;
        case 1:
          letter = (char)(letter ^ '['); 
          break;
        case 2:
          letter = (char)(letter ^ 26);  
          break;
        case 3:
          letter = (char)(letter ^ 'Z'); 
          break;
        default:
          letter = (char)(letter ^ 'l');  
        }
      // toCharArray returns a new array, so the caller's string is not changed.
      array[flag++] = letter;
    }

    return new String(array);
  }
}
