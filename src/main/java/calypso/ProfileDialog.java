/*
 * Builds a Swing dialog for editing one profile: a name, a password typed twice, eight sorted
 * lists of named entries spread over three tabbed panels, and an embedded KeyEntryPanel as a
 * fourth tab. The constructor runs a fixed sequence: it creates and prepares a CommandSession from
 * the settings, cuts the parent frame's group snapshot down to at most one row, then builds the
 * layout, fills the lists and attaches listeners. Each list is paired with a names vector and an
 * ids vector kept in the same order, and only the ids vectors are written back. saveProfile
 * validates the input, then stores everything inside one transaction with auto-commit off,
 * notifies hosts according to what changed, and commits or rolls back in its finally block. A byte
 * counter capped at MAX_DATA_BYTES is seeded at load time and grown through addBytes and
 * tryAddBytes.
 */
package calypso;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Vector;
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
import calypso.Utilities.RowComparator;

/**
 * Most state sits in package-visible fields, and the static ...For methods expose the private
 * helpers, so other classes in the package can reach them, including the action and listener
 * objects that are constructed with this dialog.
 */
public class ProfileDialog extends BaseDialog {
/**
 * Upper bound for usedBytes; tryAddBytes refuses any increment that would take the total above it,
 * so a total of exactly 65536 is still accepted.
 */
private static final int MAX_DATA_BYTES = 65536;
  /**
   * Set through setModified; when this flag is false and the key tab's commit also reports no
   * change, saveProfile returns true without writing anything.
   */
  public boolean modified = false;
  /**
   * Read through isKeyChanged in saveProfile to choose the host notification; if it is the only
   * change, sendRequest is called with code 1.
   */
  public boolean keyChanged = false;
  /**
   * Looked up by getLocalizedString; a key missing from the bundle makes getString throw, and the
   * caller's default is returned instead.
   */
  ResourceBundle messages = ResourceBundle.getBundle(decodeString(""));
  /**
   * Same lookup pattern as messages, but read only by getFallbackString.
   */
  ResourceBundle fallbackMessages =
      ResourceBundle.getBundle(decodeString(""));
  private Logger logger = Logger.getLogger(getClass().getName());
  /**
   * Supplies the initial field and list values and receives the edited ones; its session field
   * carries the transaction that saveProfile opens and closes.
   */
  CommandSession profile;
  ConnectionManager network;
  /**
   * Title captured at load time; the duplicate-name check in saveProfile ignores a match equal to
   * it, so keeping the current name is not treated as a clash.
   */
  String originalUsername;
  /**
   * Eight name/id vector pairs, filled by populateLists in the same order as their list models, so
   * index i in a model, its names vector and its ids vector describe the same entry. The numbering
   * does not follow the list field names: primary feeds groupList and sixth feeds primaryList.
   */
  Vector primaryNames = new Vector(0);
  Vector primaryIds = new Vector(0);
  Vector secondaryNames = new Vector(0);
  Vector secondaryIds = new Vector(0);
  Vector tertiaryNames = new Vector(0);
  Vector tertiaryIds = new Vector(0);
  Vector quaternaryNames = new Vector(0);
  Vector quaternaryIds = new Vector(0);
  Vector fifthNames = new Vector(0);
  Vector fifthIds = new Vector(0);
  Vector sixthNames = new Vector(0);
  Vector sixthIds = new Vector(0);
  Vector seventhNames = new Vector(0);
  Vector seventhIds = new Vector(0);
  Vector eighthNames = new Vector(0);
  Vector eighthIds = new Vector(0);
  JPanel mainPanel = new JPanel();
  JLabel usernameLabel = new JLabel();
  JLabel newPasswordLabel = new JLabel();
  JLabel confirmPasswordLabel = new JLabel();
  JLabel hintLabel = new JLabel();
  NameDocument passwordDocument = new NameDocument();
  JPasswordField passwordField = new JPasswordField(passwordDocument, "", 8);
  NameDocument confirmDocument = new NameDocument();
  JPasswordField confirmField = new JPasswordField(confirmDocument, "", 8);
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  NameDocument usernameDocument = new NameDocument();
  JTextField usernameField = new JTextField(usernameDocument, "", 8);
  JButton removeKeyButton = new JButton();
  JLabel importLabel = new JLabel();
  JButton importButton = new JButton();
  JLabel keyListLabel = new JLabel();
  JPanel keysPanel = new JPanel();
  JButton addKeyButton = new JButton();
  JButton browseButton = new JButton();
  /**
   * Every list is created with a DefaultListModel because populateLists casts each model to that
   * type before appending.
   */
  JList primaryList = new JList(new DefaultListModel());
  JButton exportButton = new JButton();
  JPanel certificatesPanel = new JPanel();
  JButton certificateButton = new JButton();
  JScrollPane certificateScroll = new JScrollPane();
  JButton certificateRemoveButton = new JButton();
  JLabel certificateLabel = new JLabel();
  JButton certificateBrowseButton = new JButton();
  JButton certificateAddButton = new JButton();
  JList keyList = new JList(new DefaultListModel());
  JList groupList = new JList(new DefaultListModel());
  JLabel certificateListLabel = new JLabel();
  JScrollPane keyScroll = new JScrollPane();
  JButton keyAddButton = new JButton();
  JList keyRingList = new JList(new DefaultListModel());
  JButton keyExportButton = new JButton();
  JScrollPane keyRingScroll = new JScrollPane();
  JButton keyRingRemoveButton = new JButton();
  JLabel keyRingLabel = new JLabel();
  JLabel keyLabel = new JLabel();
  JPanel keyRingPanel = new JPanel();
  JList trustList = new JList(new DefaultListModel());
  JButton trustAddButton = new JButton();
  JList trustedList = new JList(new DefaultListModel());
  JLabel trustLabel = new JLabel();
  JScrollPane trustScroll = new JScrollPane();
  JButton trustBrowseButton = new JButton();
  JButton trustRemoveButton = new JButton();
  JButton trustImportButton = new JButton();
  JScrollPane trustListScroll = new JScrollPane();
  JLabel trustHintLabel = new JLabel();
  JList groupListBox = new JList(new DefaultListModel());
  JScrollPane keyRingPaneScroll = new JScrollPane();
  JScrollPane groupScroll = new JScrollPane();
  JTabbedPane tabbedPane = new JTabbedPane();
  JScrollPane trustedScroll = new JScrollPane();
  JList certificateList = new JList(new DefaultListModel());
  GridBagLayout keysLayout = new GridBagLayout();
  GridBagLayout keysPanelLayout = new GridBagLayout();
  GridBagLayout certificatesLayout = new GridBagLayout();
  JLabel bundleLabel = new JLabel();
  BorderLayout borderLayout = new BorderLayout();
  GridBagLayout mainLayout = new GridBagLayout();
  /**
   * Replaced in the constructor by at most one two-element row; it is passed to every host
   * notification and to syncRecords in saveProfile.
   */
  Vector groupNamesSnapshot = new Vector(0);
  /**
   * Running total seeded from profile.countRecords(true) in the constructor; addBytes only adds to
   * it and nothing in this class lowers it.
   */
  private int usedBytes = 0;
  /**
   * Copied from the parent frame after the lists are filled; when true, saveProfile returns true
   * right after prepare, so the transaction commits but no host is notified and no records are
   * synced.
   */
  boolean readOnly = false;
  /**
   * Embedded tab created in buildUi; its commit result in saveProfile decides whether records are
   * synced afterwards.
   */
  KeyEntryPanel keysTab;

  /**
   * The parent must be a MainFrame and the settings a KeyStore2, since both are cast without a
   * check; any exception during setup, including such a cast failure, is rethrown as InitException
   * carrying only the original message.
   */
  public ProfileDialog(JFrame parent, Session settings, boolean modal,
      int mode, ConnectionManager network) throws InitException {
    // BaseDialog receives a starting size of 550x600; the pack call at the end then resizes the
    // dialog to its components' preferred sizes.
    super(parent, settings, new Dimension(550, 600), modal);
    this.network = network;
    try {
      // The session is built and prepared before anything reads from it, because buildUi passes
      // its state and session to KeyEntryPanel and populateLists reads all of its getters.
      profile = new CommandSession((KeyStore2) settings, mode, network);
      profile.prepare();
      groupNamesSnapshot = ((MainFrame) parent).getGroupNamesSnapshot();

      // Keep only the second entry, with its two columns swapped
      if (groupNamesSnapshot.size() > 1) {
        // The second row is rebuilt with its columns in reverse order; for example, rows
        // [[A,1],[B,2],[C,3]] become the single row [[2,B]], and every other row is discarded.
        Vector departmentEntry = new Vector(2);
        departmentEntry.add(((Vector) groupNamesSnapshot.elementAt(1)).get(1));
        departmentEntry.add(((Vector) groupNamesSnapshot.elementAt(1)).get(0));
        groupNamesSnapshot.clear();
        groupNamesSnapshot.add(departmentEntry);

        // When DebugFlags.mode is nonzero, the rebuilt row is dropped as well and the snapshot
        // ends up empty.
        if (DebugFlags.mode != 0) {
          groupNamesSnapshot.clear();
        }
      } else {
        // With zero or one row there is no second entry, so the snapshot is emptied.
        groupNamesSnapshot.clear();
      }

      // addListeners runs after populateLists, so the setText calls made while loading happen
      // before any EditWatcher is attached and are not reported as edits.
      buildUi();
      populateLists();
      // Seeds usedBytes with the count returned by countRecords(true).
      addBytes(profile.countRecords(true));
      addListeners();
      readOnly = ((MainFrame) parent).isReadOnly();

      // Index 3 is the KeyEntryPanel tab, the fourth tab added in buildUi after the three grid
      // panels.
      if (!AppUtilities.hasActiveEntry((KeyStore2) settings)) {
        tabbedPane.setEnabledAt(3, false);
      }

      pack();
    } catch (Exception e) {
      throw new InitException(e.getMessage());
    }
  }

  /**
   * Sets each label and button text from Messages by numeric id (a few come from decodeString
   * instead), attaches one action object per button, lays out the main panel and three GridBag tab
   * panels, adds the KeyEntryPanel tab, and last places each list in a scroll pane viewport.
   */
  void buildUi() throws Exception {
    this.setResizable(true);
    this.setTitle(Messages.getMessage(61));
    this.getContentPane().setLayout(borderLayout);

    removeKeyButton.setMargin(new Insets(2, 2, 2, 2));
    removeKeyButton.setText(Messages.getMessage(245));
    // Each action object receives this dialog, which is how button handlers reach the dialog's
    // lists and vectors.
    removeKeyButton.addActionListener(new PanelApplyAction(this));
    importLabel.setText(Messages.getMessage(248));

    importButton.setMargin(new Insets(2, 2, 2, 2));
    importButton.setText(Messages.getMessage(243));
    importButton.addActionListener(new PanelSwapAction(this));
    keyListLabel.setText(Messages.getMessage(247));
    keysPanel.setLayout(keysPanelLayout);

    addKeyButton.setMargin(new Insets(2, 2, 2, 2));
    addKeyButton.setText(Messages.getMessage(242));
    addKeyButton.addActionListener(new PanelCopyAltAction(this));

    browseButton.setText(decodeString(""));
    browseButton.addActionListener(new PanelReverseCopyAction(this));

    exportButton.addActionListener(new PanelCutAction(this));
    exportButton.setText(Messages.getMessage(244));
    exportButton.setMargin(new Insets(2, 2, 2, 2));
    certificatesPanel.setLayout(certificatesLayout);
    certificateButton.setText("");
    certificateButton.addActionListener(new PanelCopyBAction(this));
    certificateScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    certificateRemoveButton.setMargin(new Insets(2, 2, 2, 2));
    certificateRemoveButton.setText(Messages.getMessage(241));
    certificateRemoveButton.addActionListener(new PanelCutBAction(this));
    certificateLabel.setText(Messages.getMessage(51));

    certificateBrowseButton.setText("");
    certificateBrowseButton.addActionListener(new PanelMoveBAction(this));

    certificateAddButton.setMargin(new Insets(2, 2, 2, 2));
    certificateAddButton.setText(Messages.getMessage(243));
    certificateAddButton.addActionListener(new ValidateAction(this));
    certificateListLabel.setText(Messages.getMessage(247));
    keyScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    keyAddButton.setMargin(new Insets(2, 2, 2, 2));
    keyAddButton.setText(Messages.getMessage(240));
    keyAddButton.addActionListener(new PanelOkAction(this));

    keyExportButton.setMargin(new Insets(2, 2, 2, 2));
    keyExportButton.setText(Messages.getMessage(244));
    keyExportButton.addActionListener(new PanelDeleteAction(this));
    keyRingScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    keyRingRemoveButton.setMargin(new Insets(2, 2, 2, 2));
    keyRingRemoveButton.setText(Messages.getMessage(241));
    keyRingRemoveButton.addActionListener(new PanelMoveAction(this));
    keyRingLabel.setText(Messages.getMessage(52));
    keyLabel.setText(Messages.getMessage(246));
    keyRingPanel.setLayout(keysLayout);
    trustAddButton.addActionListener(new PanelReplaceAction(this));
    trustAddButton.setText(Messages.getMessage(245));
    trustAddButton.setMargin(new Insets(2, 2, 2, 2));
    trustLabel.setText(Messages.getMessage(248));
    trustScroll.setBorder(BorderFactory.createLoweredBevelBorder());

    trustBrowseButton.setText(decodeString(""));
    trustBrowseButton.addActionListener(new PanelReverseReplaceAction(this));

    trustRemoveButton.setMargin(new Insets(2, 2, 2, 2));
    trustRemoveButton.setText(Messages.getMessage(242));
    trustRemoveButton.addActionListener(new PanelRemoveAction(this));

    trustImportButton.setMargin(new Insets(2, 2, 2, 2));
    trustImportButton.setText(Messages.getMessage(240));
    trustImportButton.addActionListener(new PanelCopyAction(this));
    trustListScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    trustHintLabel.setText(Messages.getMessage(246));
    groupScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    keyRingPaneScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    trustedScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    bundleLabel.setText(decodeString(""));
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    okButton.setText(Messages.getMessage(40));
    okButton.addActionListener(new DialogCloseAction(this));
    newPasswordLabel.setText(Messages.getMessage(55));
    confirmPasswordLabel.setText(Messages.getMessage(54));
    usernameLabel.setText(Messages.getMessage(60));
    hintLabel.setText(Messages.getMessage(658));
    cancelButton.setText(Messages.getMessage(41));
    cancelButton.addActionListener(new DialogHideAction(this));

    // The main grid is row 0 hint, row 1 username, row 2 confirmPasswordLabel beside
    // passwordField, row 3 newPasswordLabel beside confirmField, row 4 the tabs spanning three
    // columns, and row 5 the OK and Cancel buttons.
    mainPanel.setLayout(mainLayout);
    mainPanel.setMaximumSize(new Dimension(900, 900));
    mainPanel.setMinimumSize(new Dimension(400, 400));
    mainPanel.setPreferredSize(new Dimension(580, 600));
    mainPanel.add(okButton,
        new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(6, 217, 11, 24), 0, 0));

    // Weights of 1.0 in both directions let the tabbed pane take all extra space when the
    // resizable dialog grows; ipad 51x86 raises its minimum size.
    mainPanel.add(tabbedPane,
        new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 7, 0, 4), 51, 86));

    tabbedPane.add(keyRingPanel, Messages.getMessage(56));

    keyRingPanel.add(certificateLabel,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(9, 8, 0, 0), 62, 0));

    // A negative ipadx of -76 lowers the scroll pane's minimum width below its preferred width,
    // and weight 1.0 lets the two list columns share any extra width.
    keyRingPanel.add(keyRingScroll,
        new GridBagConstraints(0, 1, 1, 4, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 8, 13, 0), -76, 127));

    keyRingPanel.add(keyRingLabel,
        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(9, 10, 0, 12), 77, 3));

    keyRingPanel.add(keyRingPaneScroll,
        new GridBagConstraints(2, 1, 1, 4, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 9, 13, 12), -76, 127));

    // The middle column of the first tab stacks four buttons in rows 1 to 4; the 142-pixel bottom
    // inset on the last one pushes the stack toward the top.
    keyRingPanel.add(certificateButton,
        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 17, 0));

    keyRingPanel.add(browseButton,
        new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(8, 15, 0, 0), 9, 0));

    keyRingPanel.add(trustBrowseButton,
        new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(7, 15, 0, 0), 9, 0));

    keyRingPanel.add(certificateBrowseButton,
        new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
            GridBagConstraints.NONE, new Insets(7, 15, 142, 0), 17, 0));

    tabbedPane.add(keysPanel, Messages.getMessage(58));

    keysPanel.add(keyLabel,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(11, 8, 0, 0), 82, 0));

    keysPanel.add(groupScroll,
        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), -119, 80));

    keysPanel.add(keyAddButton,
        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(5, 40, 0, 20), 16, 0));

    keysPanel.add(keyRingRemoveButton,
        new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 40, 7, 20), 6, 0));

    keysPanel.add(keyListLabel,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(11, 14, 0, 0), 87, 0));

    keysPanel.add(keyScroll,
        new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 14, 0, 0), -120, 80));

    keysPanel.add(trustRemoveButton,
        new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(5, 41, 0, 24), 10, 0));

    keysPanel.add(certificateAddButton,
        new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 41, 7, 24), 6, 0));

    keysPanel.add(trustLabel,
        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(11, 14, 0, 10), 79, 0));

    keysPanel.add(trustedScroll,
        new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 14, 0, 10), -118, 80));

    keysPanel.add(removeKeyButton,
        new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(5, 41, 0, 36), 16, 0));

    keysPanel.add(keyExportButton,
        new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 41, 7, 36), 10, 0));

    tabbedPane.add(certificatesPanel, Messages.getMessage(59));

    // Requires profile to be prepared already, because the panel is handed profile.getState() and
    // the live profile.session used later for commit.
    keysTab = new KeyEntryPanel(this, this.profile.getState(), this.profile.session);
    keysTab.setDisplayMode(0);

    // The tab title comes from the messages bundle, falling back to the second argument when the
    // key is missing.
    String displayLabel =
        getLocalizedString(decodeString(""),
            decodeString(""));
    tabbedPane.add(keysTab, displayLabel);

    certificatesPanel.add(trustHintLabel,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(11, 8, 0, 0), 82, 0));

    certificatesPanel.add(trustScroll,
        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), -119, 80));

    certificatesPanel.add(trustImportButton,
        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(5, 40, 0, 20), 16, 0));

    certificatesPanel.add(certificateRemoveButton,
        new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 40, 7, 20), 6, 0));

    certificatesPanel.add(certificateListLabel,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(11, 14, 0, 0), 87, 0));

    certificatesPanel.add(certificateScroll,
        new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 14, 0, 0), -120, 80));

    certificatesPanel.add(addKeyButton,
        new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(5, 41, 0, 24), 10, 0));

    certificatesPanel.add(importButton,
        new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 41, 7, 24), 6, 0));

    certificatesPanel.add(importLabel,
        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(11, 14, 0, 10), 79, 0));

    certificatesPanel.add(trustListScroll,
        new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 14, 0, 10), -118, 80));

    certificatesPanel.add(trustAddButton,
        new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(5, 41, 0, 36), 16, 0));

    certificatesPanel.add(exportButton,
        new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 41, 7, 36), 10, 0));

    mainPanel.add(confirmField,
        new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(12, 0, 0, 43), 378, 0));

    mainPanel.add(newPasswordLabel,
        new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(15, 7, 0, 0), 9, 0));

    mainPanel.add(confirmPasswordLabel,
        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(15, 7, 0, 0), 56, 0));

    mainPanel.add(usernameLabel,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(27, 7, 0, 0), 85, 0));

    mainPanel.add(passwordField,
        new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(12, 0, 0, 42), 379, 0));

    mainPanel.add(usernameField,
        new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(23, 0, 0, 43), 378, 0));

    mainPanel.add(hintLabel,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(16, 0, 0, 0), 0, 0));

    mainPanel.add(cancelButton,
        new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(6, 13, 11, 15), 4, 0));

    // Lists are bound to scroll panes here, separately from the layout, and the pairs cross the
    // field names: trustScroll shows primaryList and trustedScroll shows trustList, so these lines
    // decide which list appears in which tab.
    trustListScroll.getViewport().add(certificateList, null);
    certificateScroll.getViewport().add(trustedList, null);
    trustScroll.getViewport().add(primaryList, null);
    trustedScroll.getViewport().add(trustList, null);
    keyScroll.getViewport().add(keyList, null);
    groupScroll.getViewport().add(groupListBox, null);
    keyRingPaneScroll.getViewport().add(groupList, null);
    keyRingScroll.getViewport().add(keyRingList, null);
    this.addWindowListener(new FilterFocusOnOpen(this));
  }

  /**
   * Loads the name and password, then handles eight row sources the same way: sort the rows by
   * column 0 with RowComparator(0), then append column 0 to the list model and the names vector,
   * and column 1 to the ids vector. Each row must be a Vector with at least two elements. Models
   * and vectors are appended to, not cleared, and the constructor calls this once.
   */
  private void populateLists() {

    usernameField.setText(profile.getTitle());
    originalUsername = profile.getTitle();
    String passphrase = profile.getDescription();
    // The stored password goes into both fields, so an untouched dialog passes the passwordMatches
    // check in saveProfile.
    passwordField.setText(passphrase);
    confirmField.setText(passphrase);

    Vector availableGroups = new Vector(0);

    DefaultListModel model = (DefaultListModel) groupList.getModel();
    availableGroups = profile.getFolders();

    Collections.sort(availableGroups, new RowComparator(0));

    // Example: rows [[b,7],[a,3]] sort to [[a,3],[b,7]], giving list entries a, b, primaryNames a,
    // b and primaryIds 3, 7.
    for (int index = 0; index < availableGroups.size(); ++index) {
      Vector rowData = (Vector) availableGroups.get(index);
      model.addElement(rowData.get(0));
      primaryNames.addElement(rowData.get(0));
      primaryIds.addElement(rowData.get(1));
    }

    model = (DefaultListModel) keyRingList.getModel();
    availableGroups = profile.getFolderNames();
    Collections.sort(availableGroups, new RowComparator(0));

    for (int index = 0; index < availableGroups.size(); ++index) {
      Vector rowData = (Vector) availableGroups.get(index);
      model.addElement(rowData.get(0));
      secondaryNames.addElement(rowData.get(0));
      secondaryIds.addElement(rowData.get(1));
    }

    availableGroups = profile.getRemovedItems();
    model = (DefaultListModel) groupListBox.getModel();
    Collections.sort(availableGroups, new RowComparator(0));

    for (int index = 0; index < availableGroups.size(); ++index) {
      Vector rowData = (Vector) availableGroups.get(index);
      model.addElement(rowData.get(0));
      tertiaryNames.addElement(rowData.get(0));
      tertiaryIds.addElement(rowData.get(1));
    }

    availableGroups = profile.getNewItems();
    model = (DefaultListModel) keyList.getModel();
    Collections.sort(availableGroups, new RowComparator(0));

    for (int index = 0; index < availableGroups.size(); ++index) {
      Vector rowData = (Vector) availableGroups.get(index);
      model.addElement(rowData.get(0));
      quaternaryNames.addElement(rowData.get(0));
      quaternaryIds.addElement(rowData.get(1));
    }

    availableGroups = profile.getChangedItems();
    model = (DefaultListModel) trustList.getModel();
    Collections.sort(availableGroups, new RowComparator(0));

    for (int index = 0; index < availableGroups.size(); ++index) {
      Vector rowData = (Vector) availableGroups.get(index);
      model.addElement(rowData.get(0));
      fifthNames.addElement(rowData.get(0));
      fifthIds.addElement(rowData.get(1));
    }

    availableGroups = profile.getAckItems();
    model = (DefaultListModel) primaryList.getModel();
    Collections.sort(availableGroups, new RowComparator(0));

    for (int index = 0; index < availableGroups.size(); ++index) {
      Vector rowData = (Vector) availableGroups.get(index);
      model.addElement(rowData.get(0));
      sixthNames.addElement(rowData.get(0));
      sixthIds.addElement(rowData.get(1));
    }

    availableGroups = profile.getFlaggedItems();
    model = (DefaultListModel) trustedList.getModel();
    Collections.sort(availableGroups, new RowComparator(0));

    for (int index = 0; index < availableGroups.size(); ++index) {
      Vector rowData = (Vector) availableGroups.get(index);
      model.addElement(rowData.get(0));
      seventhNames.addElement(rowData.get(0));
      seventhIds.addElement(rowData.get(1));
    }

    availableGroups = profile.getDeletedItems();
    model = (DefaultListModel) certificateList.getModel();
    Collections.sort(availableGroups, new RowComparator(0));

    for (int index = 0; index < availableGroups.size(); ++index) {
      Vector rowData = (Vector) availableGroups.get(index);
      model.addElement(rowData.get(0));
      eighthNames.addElement(rowData.get(0));
      eighthIds.addElement(rowData.get(1));
    }
  }

  /**
   * Returns true only when every stage succeeds. Validation failures return false before the try
   * block, so they leave the transaction and cursor untouched. From the duplicate-name check
   * onward, every exit passes through finally, which commits on success and rolls back otherwise.
   */
  private boolean saveProfile() {
    boolean success = false;

    // Both names are trimmed before comparison, so "bob " against a stored "bob" does not count as
    // a name change.
    String name = usernameField.getText().toString().trim();
    String oldName = profile.getTitle().trim();
    boolean credsChanged =
        !name.equals(
            oldName);

    if (!InputValidator.isNotDefaultValue(name)) {
      JOptionPane.showMessageDialog(this, Messages.getMessage(309),
          Messages.getMessage(311), JOptionPane.ERROR_MESSAGE);

      usernameField.requestFocus();
      usernameField.selectAll();
      return success;
    }

    if (!InputValidator.isValidName(name)) {
      JOptionPane.showMessageDialog(this, Messages.getMessage(310),
          Messages.getMessage(311), JOptionPane.ERROR_MESSAGE);

      usernameField.requestFocus();
      usernameField.selectAll();
      return success;
    }

    // On a mismatch both fields are cleared and focus returns to the first password field with the
    // caret at 0.
    if (!InputValidator.passwordMatches(passwordField.getPassword(), confirmField.getPassword())) {
      JOptionPane.showMessageDialog(this, Messages.getMessage(312),
          Messages.getMessage(313), JOptionPane.ERROR_MESSAGE);

      confirmField.setText("");
      passwordField.setText("");
      passwordField.requestFocus();
      passwordField.setCaretPosition(0);
      return success;
    }

    // Compares the stored password text with the new one; this flag and credsChanged together
    // choose the host notification below.
    boolean passChanged =
        !profile.getDescription().equals(
            new String(passwordField.getPassword()));

    try {

      Vector names = new Vector(0);
      names = profile.fetchItems();

      // The comparison is exact and case-sensitive on column 0. Example: with names Ann and Bob
      // stored and an original name of Bob, entering Ann is rejected, while keeping Bob is
      // allowed.
      for (int index = 0; index < names.size(); ++index) {

        String existing = ((Vector) names.get(index)).get(0).toString();

        if (existing.compareTo(name) == 0 && originalUsername.compareTo(name) != 0) {

          JOptionPane.showMessageDialog(this, Messages.getMessage(314),
                  Messages.getMessage(315), JOptionPane.ERROR_MESSAGE);

          return success;
        }
      }

      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // From here the key tab, the profile setters and prepare all run inside one transaction that
      // the finally block settles.
      profile.session.setAutoCommit(false);
      // The key tab commits before the modified check, so its changes belong to the same
      // transaction and count toward deciding whether anything needs saving.
      boolean wasChanged = keysTab.commit();

      // Nothing was edited; returning true here still passes through finally, which commits.
      if (!this.isModified() && !wasChanged) {
        success = true;
        return success;
      }

      // The name is stored through setToken and the password text through setName.
      profile.setToken(name);
      profile.setName(new String(passwordField.getPassword()));

      // Only the ids vectors are written back; the names vectors exist only to mirror the list
      // models.
      profile.setFolders(primaryIds);

      profile.setFolderNames(secondaryIds);
      profile.setRemovedItems(tertiaryIds);
      profile.setNewItems(quaternaryIds);
      profile.setChangedItems(fifthIds);
      profile.setAckItems(sixthIds);
      profile.setFlaggedItems(seventhIds);
      profile.setDeletedItems(eighthIds);
      profile.disableKeepAlive();

      // If commitChanges fails, an error is shown; when hasError is not set, execution continues
      // with success still false, so the result depends on the syncRecords step below.
      if (!profile.commitChanges()) {

        JOptionPane.showMessageDialog(this, Messages.getMessage(64),
            Messages.getMessage(317), JOptionPane.ERROR_MESSAGE);

        if (profile.hasError) {
          return success;
        }
      } else {

        // prepare reloads the profile and its result becomes the running success value.
        success = profile.prepare();

        if (!success) {
          return success;
        }

        if (readOnly) {
          return success;
        }

        // The notification is chosen as follows: a name or password change together with a key
        // change calls pingHosts(2); a name change alone, or together with a password change,
        // calls pingHosts(0); a password change alone calls sendRequest(0); a key change alone
        // calls sendRequest(1); with none of these, the value from prepare stands.
        if ((credsChanged || passChanged) && isKeyChanged()) {
          success =
              profile.pingHosts(2,
                  groupNamesSnapshot, oldName);
        } else if (credsChanged) {

          success = profile.pingHosts(0,
              groupNamesSnapshot, oldName);
        } else if (passChanged) {
          success =
              profile.sendRequest(0, groupNamesSnapshot);
        } else if (isKeyChanged()) {
          success =
              profile.sendRequest(1, groupNamesSnapshot);
        }

        if (!success) {
          JOptionPane.showMessageDialog(this, Messages
              .getMessage(64), Messages.getMessage(317),
              JOptionPane.ERROR_MESSAGE);

          return success;
        }
      }

      if (wasChanged) {

        // Runs only when the key tab reported a change, passing its dirty and changed flags; a
        // true result here can follow a failed commitChanges when hasError was clear.
        success =
            profile.syncRecords(groupNamesSnapshot, keysTab.isDirty(), keysTab.isChanged());

        if (!success) {
          JOptionPane.showMessageDialog(this, Messages
              .getMessage(64), Messages.getMessage(317),
              JOptionPane.ERROR_MESSAGE);

          return success;
        }
      }

      return success;
    } catch (InitException queryException) {

      System.err.println(decodeString("") + queryException);

      JOptionPane.showMessageDialog(this, queryException.getMessage(),
          Messages.getMessage(64), JOptionPane.ERROR_MESSAGE);

      if (profile.hasError) {
        return false;
      }
    } catch (ServerUnreachableException serverException) {

      System.err.println(decodeString("") + serverException);

      JOptionPane.showMessageDialog(this, serverException.getMessage(),
          Messages.getMessage(64), JOptionPane.ERROR_MESSAGE);

      if (profile.hasError) {
        return false;
      }
    } finally {
      // A return inside this finally block replaces any value the try or catch blocks were
      // returning.
      try {
        if (!success) {
          profile.session.rollback();
          // With DebugFlags.mode nonzero, a commit is issued right after the rollback.
          if (DebugFlags.mode != 0) {
            profile.session.commit();
          }
        } else {
          profile.session.commit();
        }

        // Auto-commit is restored on both the success and the failure path, so the session goes
        // back to per-statement commits.
        profile.session.setAutoCommit(true);
      } catch (ServerUnreachableException serverException) {

        System.err.println(decodeString("") + serverException);

        JOptionPane.showMessageDialog(this, serverException.getMessage(),
            Messages.getMessage(64), JOptionPane.ERROR_MESSAGE);

        if (profile.hasError) {
          return false;
        }
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    return success;
  }

  /**
   * Only the username and password documents get an EditWatcher; the confirm field has none. Tab
   * switches are reported to TabChangeListener.
   */
  private void addListeners() {
    usernameField.getDocument().addDocumentListener(new EditWatcher(this));
    passwordField.getDocument().addDocumentListener(new EditWatcher(this));
    tabbedPane.addChangeListener(new TabChangeListener(this));
  }

  public void setModified(boolean modified) {
    this.modified = modified;
  }

  /**
   * Returns true when the increment is refused, leaving usedBytes unchanged. Example: at 65000
   * used, a delta of 600 gives 65600, which exceeds the limit, so it returns true; a delta of 536
   * reaches exactly 65536 and is added, returning false.
   */
  private boolean tryAddBytes(int delta) {
    if (usedBytes + delta > MAX_DATA_BYTES)
      return true;

    addBytes(delta);
    return false;
  }

  public boolean isModified() {
    return modified;
  }

  public void setKeyChanged(boolean keyChanged) {
    this.keyChanged = keyChanged;
  }

  public boolean isKeyChanged() {
    return keyChanged;
  }

  /**
   * The caption becomes the dialog title and the message its body, which is the reverse of
   * JOptionPane's argument order.
   */
  private void showMessage(String caption, String message) {
    JOptionPane.showMessageDialog(this, message, caption,
        JOptionPane.ERROR_MESSAGE);
  }

  private void addBytes(int count) {
    usedBytes += count;
  }

  /**
   * Discards pending work on the session and restores auto-commit; a ServerUnreachableException is
   * only printed, with a timestamp, when verbose output is on.
   */
  private void unlockSession() {
    try {
      profile.session.rollback();
      profile.session.setAutoCommit(true);
    } catch (ServerUnreachableException e) {

      if (AppState.isVerboseEnabled()) {
        System.err.println(AppUtilities.currentTimestamp()
            + decodeString("") + e.getMessage());
      }
    }
  }

  /**
   * Any exception from the lookup, including a missing key, returns the default. Entry and exit
   * are traced through Logger.entering and Logger.exiting, which log at FINER.
   */
  private String getLocalizedString(String key, String defaultValue) {
    logger
        .entering(getClass().getName(), decodeString(""), new Object[]{key,
          defaultValue});
    String translated = defaultValue;

    try {
      translated = messages.getString(key);
    } catch (Exception e) {
      logInfo(decodeString("") + e.getMessage());
      logger.exiting(getClass().getName(), decodeString(""), defaultValue);
      return translated;
    }

    logger.exiting(getClass().getName(), decodeString(""), translated);

    return translated;
  }

  /**
   * Same flow as getLocalizedString but reading fallbackMessages; here the logger's class and
   * method names come from decodeString rather than getClass().
   */
  private String getFallbackString(String key, String defaultValue) {
    logger.entering(
        decodeString(""),
        decodeString(""),
        new Object[]{key, defaultValue});

    String translated = defaultValue;

    try {
      translated = fallbackMessages.getString(key);
    } catch (Exception e) {
      logInfo(decodeString("") + e.getMessage());
      logger.exiting(
          decodeString(""),
          decodeString(""), defaultValue);
      return translated;
    }

    logger.exiting(
        decodeString(""),
        decodeString(""), translated);
    return translated;
  }

  private void logInfo(String message) {
    logger.info(message);
  }

  /**
   * A busy request keeps the wait cursor only when DebugFlags.mode is 0; otherwise it falls
   * through and immediately resets to the default cursor.
   */
  private void setBusyCursor(boolean busy) {

    if (busy) {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      if (DebugFlags.mode == 0) {
        return;
      }
    }

    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * These getters return the dialog's own Vector instances, so any change a caller makes alters
   * what saveProfile writes back.
   */
  public Vector getQuaternaryIds() {
    return quaternaryIds;
  }

  public Vector getFifthIds() {
    return fifthIds;
  }

  public Vector getSeventhIds() {
    return seventhIds;
  }

  public Vector getEighthIds() {
    return eighthIds;
  }

  public Vector getPrimaryIds() {
    return primaryIds;
  }

  /**
   * These static helpers let other classes in the package call the private instance methods for a
   * given dialog.
   */
  static void setBusyCursorFor(ProfileDialog dialog, boolean busy) {
      dialog.setBusyCursor(busy);
  }

  static boolean tryAddBytesFor(ProfileDialog dialog, int delta) {
      return dialog.tryAddBytes(delta);
  }

  static void showMessageFor(ProfileDialog dialog, String caption, String message) {
      dialog.showMessage(caption, message);
  }

  static void addBytesFor(ProfileDialog dialog, int count) {
      dialog.addBytes(count);
  }

  static boolean saveProfileFor(ProfileDialog dialog) {
      return dialog.saveProfile();
  }

  static void unlockSessionFor(ProfileDialog dialog) {
      dialog.unlockSession();
  }

  // XORs each character with a repeating five-character key
  private static String decodeString(String input) {
      char[] chars = input.toCharArray();
      // The early return is needed because the do-while reads chars[0] before it tests the length.
      if (chars.length == 0) return "";
      int length = chars.length;
      int index = 0;
      do {
          char current = chars[index];
          int key = 0;
          switch (index % 5) {
              case 0:
                  key = '_';
                  break;
              case 1:
                  key = '9';
                  break;
              case 2:
                  key = 'a';
                  break;
              case 3:
                  key = '2';
                  break;
              default:
                  key = '_';
          }
          // XOR with the same key reverses itself, so applying this method twice gives back the
          // original input.
          chars[index] = (char) (current ^ key);
          index++;
      } while (index < length);
      return new String(chars);
  }
}
