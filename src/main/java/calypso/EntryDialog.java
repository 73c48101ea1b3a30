/*
 * Builds a Swing dialog with a name field, three tabs of lists and a notes area, fills two of its
 * lists from the session's stores, and, once input is accepted, turns that input into a SyncTask.
 * The constructor lays out the components and wraps the session in a CommandSession and a
 * SummaryQuery. It then loads their rows into list models and into parallel name and id vectors.
 * Each button hands this dialog to its own listener class. validateAndSave checks the name, the
 * note length and that the name is not already used, then copies the id and entry vectors into the
 * task and runs its validate. Callers read confirmed or getResultCode afterwards, and two static
 * helpers let other classes in the package reach the private busy and validation methods.
 */
package calypso;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Most fields are package-private, so other classes in the package can read them, including the
 * listeners constructed with this dialog; the raw Vector fields all start empty.
 */
public class EntryDialog extends BaseDialog {
  /**
   * Wraps the session cast to KeyStore2; loadLists copies its synced rows into tagList.
   */
  CommandSession profileStore;
  /**
   * Passed to the SyncTask as its file names; nothing in this class adds to it.
   */
  Vector flagList = new Vector(0);
  JTextField nameField;
  Vector folderNames = new Vector(0);
  /**
   * Ids of the rows loaded from profileStore, index-aligned with storeNames and tagList's model;
   * the SyncTask receives them as hashes.
   */
  Vector storeIds = new Vector(0);
  Vector storeNames = new Vector(0);
  JList tagList = new JList(new DefaultListModel());
  /**
   * Set true only on the last step of validateAndSave; getResultCode reads the task only while
   * this is true.
   */
  public boolean confirmed = false;
  /**
   * Running total kept by accumulate; the constructor adds profileStore's record count to it.
   */
  private int offset = 0;
  JButton clearNotesButton;
  /**
   * A second wrapper over the same session; the rows from its getContext fill rightList.
   */
  SummaryQuery catalogStore;
  GridBagLayout tabLayout;
  JButton cancelButton;
  JScrollPane sourceScroll;
  JLabel statusLabel;
  JList leftList;
  JTextArea noteArea;
  JButton saveButton;
  JButton pasteButton;
  JList copyList;
  JTabbedPane tabs;
  JScrollPane folderScroll;
  JLabel countLabel;
  JButton editButton;

  BorderLayout borderLayout;
  JPanel topPanel;
  GridBagLayout rootLayout;
  GridBagLayout buttonsLayout;
  JScrollPane tagScroll;
  JButton moveDownButton;
  JPanel fieldsPanel;
  JButton removeButton;
  JLabel sourceLabel;
  JButton clearButton;
  JLabel valueLabel;
  JPanel notesPanel;
  /**
   * Handed to the SyncTask as directory entries; nothing in this class fills it.
   */
  Vector values = new Vector(0);
  JLabel nameLabel;
  calypso.Utilities.NameDocument nameDocument;
  GridBagLayout fieldsLayout;
  JScrollPane fieldsScroll;
  JScrollPane noteScroll;
  JPanel listPanel;
  Vector ids = new Vector(0);
  GridBagLayout notesLayout;
  JButton resetButton;
  JButton browseButton;
  JButton moveUpButton;
  JLabel folderLabel;
  JList rightList;
  JPanel tabPanel;
  GridBagLayout listLayout;
  Vector tempList = new Vector(0);
  JPanel buttonBar;
  /**
   * Index-aligned with folderNames and rightList's model; the SyncTask receives them as directory
   * names.
   */
  Vector folderIds = new Vector(0);
  JButton okButton;
  Vector scratch = new Vector(0);
  /**
   * Handed to the SyncTask as file entries; nothing in this class fills it.
   */
  Vector tags = new Vector(0);
  JList sourceList;
  /**
   * Built by validateAndSave. It stays null until the first validation and whenever the SyncTask
   * constructor throws.
   */
  private SyncTask pendingRequest;
  /**
   * Document behind noteArea; it is created when the field is initialized, so it exists before
   * instantiateUiElements passes it to the text area.
   */
  calypso.Utilities.LimitedDocument noteDocumentField = new calypso.Utilities.LimitedDocument();
  JScrollPane valueScroll;

  /**
   * Order matters: the components must exist before loadLists writes into their list models, and
   * both store wrappers must exist before loadLists reads them. Any exception, including a
   * ClassCastException when session is not a KeyStore2, is rethrown as an InitException that keeps
   * only the message.
   */
  public EntryDialog(JFrame parent, Session session, boolean modal) throws InitException {
    super(parent, session, new Dimension(550, 600), modal);
    try {
      instantiateUiElements();
      profileStore = new CommandSession((KeyStore2)session);
      catalogStore = new SummaryQuery((KeyStore2)session);
      accumulate(profileStore.countRecords(true));
      loadLists();
      registerCloseListener();
      // pack sizes the window from the preferred sizes set during layout.
      pack();
    }
    catch (Exception generalE) {
      throw new InitException(generalE.getMessage());
    }
  }

  /** Create and lay out the elements of the dialog */
  void instantiateUiElements() throws Exception {
    statusLabel = new JLabel();
    buttonBar = new JPanel();
    cancelButton = new JButton();
    topPanel = new JPanel();
    nameDocument = new calypso.Utilities.NameDocument();
    nameField = new JTextField(nameDocument, "", 24);
    tabPanel = new JPanel();
    tabs = new JTabbedPane();
    fieldsPanel = new JPanel();
    noteArea = new JTextArea(noteDocumentField, "", 8, 8);
    notesLayout = new GridBagLayout();
    rootLayout = new GridBagLayout();
    borderLayout = new BorderLayout();
    nameLabel = new JLabel();
    buttonsLayout = new GridBagLayout();
    valueScroll = new JScrollPane();
    tagScroll = new JScrollPane();
    valueLabel = new JLabel();
    clearNotesButton = new JButton();
    pasteButton = new JButton();
    okButton = new JButton();
    fieldsLayout = new GridBagLayout();
    saveButton = new JButton();
    resetButton = new JButton();
    noteScroll = new JScrollPane();
    notesPanel = new JPanel();
    fieldsScroll = new JScrollPane();
    tabLayout = new GridBagLayout();
    leftList = new JList(new DefaultListModel());
    rightList = new JList(new DefaultListModel());
    listPanel = new JPanel();
    listLayout = new GridBagLayout();
    sourceLabel = new JLabel();
    editButton = new JButton();
    sourceScroll = new JScrollPane();
    browseButton = new JButton();
    moveUpButton = new JButton();
    moveDownButton = new JButton();
    folderLabel = new JLabel();
    removeButton = new JButton();
    sourceList = new JList(new DefaultListModel());
    countLabel = new JLabel();
    clearButton = new JButton();
    folderScroll = new JScrollPane();
    copyList = new JList(new DefaultListModel());

    // Configure dialog window properties 
    this.setResizable(true);
    // Forces modality after the super constructor has run, so the dialog ends up modal whatever
    // the modal argument was.
    this.setModal(true);
    this.setTitle(Messages.a(120));
    this.getContentPane().setLayout(borderLayout);
    folderScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    folderLabel.setText(Messages.a(247));
    fieldsPanel.setLayout(fieldsLayout);
    browseButton.setMargin(new Insets(2, 2, 2, 2));
    browseButton.setText(Messages.a(240));
    // Every action button gets a separate listener instance built with this dialog; onAction is
    // empty, so no behaviour is shared there.
    browseButton.addActionListener(new MoveToWListener(this));

    removeButton.setMargin(new Insets(2, 2, 2, 2));
    removeButton.setText(Messages.a(245));
    removeButton.addActionListener(new MoveToJListener(this));

    clearButton.setMargin(new Insets(2, 2, 2, 2));
    clearButton.setText(Messages.a(241));
    clearButton.addActionListener(new MoveToYJListener(this));

    countLabel.setText(Messages.a(248));
    sourceScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    listPanel.setLayout(listLayout);
    moveDownButton.setMargin(new Insets(2, 2, 2, 2));
    moveDownButton.setText(Messages.a(244));
    moveDownButton.addActionListener(new MoveJToYListener(this));

    tagScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    moveUpButton.setMargin(new Insets(2, 2, 2, 2));
    moveUpButton.setText(Messages.a(243));
    moveUpButton.addActionListener(new MoveWToJListener(this));

    sourceLabel.setText(Messages.a(246));
    editButton.setMargin(new Insets(2, 2, 2, 2));
    editButton.setText(Messages.a(242));
    editButton.addActionListener(new MoveWToYListener(this));

    // These two button labels come from decodeString, whose output has the same length as its
    // input.
    clearNotesButton.setText(decodeString(""));
    clearNotesButton.addActionListener(new ReverseMoveWVListener(this));

    pasteButton.addActionListener(new ReverseMoveVWListener(this));
    pasteButton.setText(decodeString(""));

    valueLabel.setText(Messages.a(135));
    nameLabel.setText(Messages.a(122));
    // resetButton and saveButton start with empty text.
    resetButton.setText("");
    resetButton.addActionListener(new MoveVWThenNotifyListener(this));

    fieldsScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    valueScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    saveButton.setText("");
    saveButton.addActionListener(new MoveToVListener(this));

    okButton.setText(Messages.a(40));
    okButton.addActionListener(new CloseIfDoneListener(this));

    cancelButton.setText(Messages.a(41));
    cancelButton.addActionListener(new HideListener2(this));

    topPanel.setAlignmentX(0.0F);
    tabPanel.setLayout(tabLayout);
    buttonBar.setLayout(buttonsLayout);
    nameField.setMaximumSize(new Dimension(50, 200));
    nameField.setMinimumSize(new Dimension(50, 25));
    nameField.setPreferredSize(new Dimension(188, 25));
    // 2 is SwingConstants.LEFT, so the name text is left-aligned; statusLabel below uses the same
    // value.
    nameField.setHorizontalAlignment(2);
    tabPanel.setMaximumSize(new Dimension(600, 600));
    tabPanel.setMinimumSize(new Dimension(300, 300));
    tabPanel.setPreferredSize(new Dimension(550, 505));
    noteArea.setPreferredSize(new Dimension(50, 50));
    noteArea.setMinimumSize(new Dimension(50, 50));
    noteArea.setToolTipText("");
    // With a null highlighter, text selected in the notes area is not highlighted.
    noteArea.setHighlighter(null);
    noteArea.setFont(new Font(decodeString(""), 0, 12));
    // With false, moving focus into the notes area does not run the input verifier of the
    // component that is losing focus.
    noteArea.setVerifyInputWhenFocusTarget(false);
    noteScroll.setPreferredSize(new Dimension(300, 300));
    statusLabel.setHorizontalAlignment(2);
    statusLabel.setHorizontalTextPosition(2);
    notesPanel.setLayout(notesLayout);

    // button bar
    this.getContentPane().add(buttonBar, BorderLayout.SOUTH);
    // Anchor 17 is GridBagConstraints.WEST and fill 0 is NONE; the large left inset on OK pushes
    // both buttons right, and Cancel's negative left inset pulls it back toward OK.
    buttonBar.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, 17, 0, new Insets(1, 291, 17, 53), 17, 0));
    buttonBar.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, 17, 0, new Insets(1, -38, 17, 45), 0, 0));

    // tab panel
    this.getContentPane().add(tabPanel, BorderLayout.CENTER);
    // ipadx 484 and ipady 261 enlarge the tabbed pane's minimum size inside tabPanel.
    tabPanel.add(tabs, new GridBagConstraints(0, 0, 1, 1, 1, 1, 10, 0, new Insets(18, 10, 19, 50), 484, 261));
    // Tabs are added in the order fields, lists, notes, so they get indices 0, 1 and 2;
    // validateAndSave selects index 2 to reach the notes tab.
    tabs.add(fieldsPanel, Messages.a(125));
    fieldsPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(6, 9, 0, 0), 59, 0));
    fieldsPanel.add(valueLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(6, 15, 0, 18), 78, 0));
    // Anchor 10 is CENTER and fill 1 is BOTH. The negative ipadx narrows the list's preferred
    // width while weight 1 lets it grow, and the list spans rows 1 to 4 beside the button column.
    fieldsPanel.add(valueScroll, new GridBagConstraints(0, 1, 1, 4, 1, 1, 10, 1, new Insets(0, 9, 11, 0), -75, 100));
    // Anchor 11 is NORTH and fill 3 is VERTICAL; the top inset of 77 pushes the first button of
    // the column down.
    fieldsPanel.add(saveButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, 11, 3, new Insets(77, 19, 0, 0), 17, -3));
    fieldsPanel.add(pasteButton, new GridBagConstraints(1, 2, 1, 1, 0, 0, 10, 0, new Insets(6, 19, 0, 0), 9, -3));
    fieldsPanel.add(clearNotesButton, new GridBagConstraints(1, 3, 1, 1, 0, 0, 10, 0, new Insets(0, 19, 6, 0), 9, -3));
    fieldsPanel.add(resetButton, new GridBagConstraints(1, 4, 1, 1, 0, 0, 11, 0, new Insets(0, 19, 1, 0), 17, -3));
    fieldsPanel.add(fieldsScroll, new GridBagConstraints(2, 1, 1, 4, 1, 1, 10, 1, new Insets(0, 15, 11, 18), -75, 100));
    tabs.add(listPanel, Messages.a(126));
    // listPanel forms three columns, each holding a label in row 0, a scrolled list in row 1 and
    // two buttons in rows 2 and 3.
    listPanel.add(sourceLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(11, 8, 0, 0), 81, 0));
    listPanel.add(tagScroll, new GridBagConstraints(0, 1, 1, 1, 1, 1, 10, 1, new Insets(0, 8, 0, 0), -118, 72));
    listPanel.add(browseButton, new GridBagConstraints(0, 2, 1, 1, 0, 0, 10, 0, new Insets(5, 40, 0, 19), 16, 0));
    listPanel.add(clearButton, new GridBagConstraints(0, 3, 1, 1, 0, 0, 10, 0, new Insets(0, 40, 4, 19), 6, 0));
    listPanel.add(folderLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(11, 15, 0, 0), 87, 0));
    listPanel.add(sourceScroll, new GridBagConstraints(1, 1, 1, 1, 1, 1, 10, 1, new Insets(0, 15, 0, 0), -118, 72));
    listPanel.add(editButton, new GridBagConstraints(1, 2, 1, 1, 0, 0, 10, 0, new Insets(5, 42, 0, 24), 10, 0));
    listPanel.add(moveUpButton, new GridBagConstraints(1, 3, 1, 1, 0, 0, 10, 0, new Insets(0, 42, 4, 24), 6, 0));
    listPanel.add(countLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(11, 14, 0, 26), 78, 0));
    listPanel.add(folderScroll, new GridBagConstraints(2, 1, 1, 1, 1, 1, 10, 1, new Insets(0, 14, 0, 26), -118, 72));
    listPanel.add(removeButton, new GridBagConstraints(2, 2, 1, 1, 0, 0, 10, 0, new Insets(5, 41, 0, 51), 16, 0));
    listPanel.add(moveDownButton, new GridBagConstraints(2, 3, 1, 1, 0, 0, 10, 0, new Insets(0, 41, 4, 51), 10, 0));
    tabs.add(notesPanel, Messages.a(124));
    notesPanel.add(noteScroll, new GridBagConstraints(0, 0, 1, 1, 1, 1, 10, 1, new Insets(2, 3, 2, 7), 195, -68));

    // name panel
    this.getContentPane().add(topPanel, BorderLayout.NORTH);
    // Anchor 13 is EAST, so the status label sits right-aligned next to the name field.
    topPanel.add(statusLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, 13, 0, new Insets(5, 9, 7, 22), 0, 12));
    topPanel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, 0, new Insets(7, 5, 5, 0), 0, 0));

    // Lists are placed in scroll panes by pairs that do not follow their names: copyList in
    // folderScroll, sourceList in sourceScroll, tagList in tagScroll, leftList in fieldsScroll,
    // rightList in valueScroll.
    noteScroll.getViewport().add(noteArea, null);
    folderScroll.getViewport().add(copyList, null);
    sourceScroll.getViewport().add(sourceList, null);
    tagScroll.getViewport().add(tagList, null);
    fieldsScroll.getViewport().add(leftList, null);
    valueScroll.getViewport().add(rightList, null);
    noteScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    topPanel.setLayout(rootLayout);
    statusLabel.setText(Messages.a(121));
    topPanel.setMaximumSize(new Dimension(1000, 1000));
    topPanel.setMinimumSize(new Dimension(300, 300));
    topPanel.setPreferredSize(new Dimension(550, 50));
  }

  private void registerCloseListener() {
    addWindowListener(new EntryDialogWindowListener(this));
  }

  /** 
   * Load the records to be presented in the initial view of the dialog */
  private void loadLists() throws InitException {
    try {
      Vector tableNames = new Vector(0);
      // Each row is a Vector whose element 0 is the display name and element 1 the id; a row with
      // fewer than two elements throws and ends up as an InitException.
      tableNames = profileStore.queryRowsSynced();
      DefaultListModel dlm = (DefaultListModel)tagList.getModel();
      for(int i = 0; i < tableNames.size(); i++) {
        Vector tableNameElem = (Vector)tableNames.get(i);
        // The name goes into the list model and storeNames, and the id into storeIds at the same
        // position, so a list index maps straight to its id.
        dlm.addElement(tableNameElem.get(0));
        storeNames.addElement(tableNameElem.get(0));
        storeIds.addElement(tableNameElem.get(1));
      } //for
      dlm = (DefaultListModel)rightList.getModel();
      // Same row shape for catalogStore, filling rightList, folderNames and folderIds in step.
      tableNames = catalogStore.getContext();
      for(int i = 0; i < tableNames.size(); i++) {
        Vector tableNameElem = (Vector)tableNames.get(i);
        dlm.addElement(tableNameElem.get(0));
        folderNames.addElement(tableNameElem.get(0));
        folderIds.addElement(tableNameElem.get(1));
      } //for
    }
    catch (Exception generalFailure) {
      throw new InitException(generalFailure.getMessage());
    }
  }

  /** 
   * Validates the entered name and notes, then builds and checks a SyncTask.
   * @return true when the dialog may be closed
   */
  private boolean validateAndSave() {
    String submittedName = nameField.getText().toString();
    String submittedPath = noteArea.getText().toString();

    // The name must pass InputValidator.isValidPassword; on failure, focus goes back to the name
    // field with its text selected for retyping.
    if (!calypso.Security.InputValidator.isValidPassword(submittedName)) {
      JOptionPane.showMessageDialog(this, Messages.a(330), Messages.a(331),
          JOptionPane.ERROR_MESSAGE);
      nameField.requestFocus();
      nameField.selectAll();
      return false;
    }
    // Notes of up to 80 characters pass; 81 or more are rejected.
    if (submittedPath.length() > 80) {
      JOptionPane.showMessageDialog(this, Messages.a(332), Messages.a(333),
          JOptionPane.ERROR_MESSAGE);
      tabs.setSelectedIndex(2);  //show the notes tab
      noteArea.requestFocus();
      noteArea.setCaretPosition(0);
      return false;
    }
    //Retrieve existing entries to check for name collision
    pendingRequest = null;
    try {
      pendingRequest = new SyncTask((KeyStore2)model);
      Vector tableNames = new Vector(0);
      tableNames = pendingRequest.fetchItems();

      //Loop comparison over each existing name
      for(int i = 0; i < tableNames.size(); i++) {
        Vector tableNameElem = (Vector)tableNames.get(i);
        // Both sides are lowercased before comparing, so an entered "Alpha" clashes with an
        // existing "alpha".
        if (tableNameElem.get(0).toString().toLowerCase().compareTo(submittedName.toLowerCase()) == 0) {//name
          JOptionPane.showMessageDialog(this, Messages.a(334), Messages.a(335),
              JOptionPane.ERROR_MESSAGE);
          nameField.requestFocus();
          nameField.selectAll();
          return false;
        }
      }
      // The widgets are read again here; the id vectors come from loadLists, while flagList,
      // values and tags are passed as they stand.
      pendingRequest.setName(nameField.getText().toString());
      pendingRequest.setPath(noteArea.getText().toString());
      pendingRequest.setDirNames(folderIds);
      pendingRequest.setFileNames(flagList);
      pendingRequest.setHashes(storeIds);
      pendingRequest.setDirEntries(values);
      pendingRequest.setFileEntries(tags);

      if (!pendingRequest.validate()) {
        // A non-empty report is shown trimmed as the error; otherwise only the generic message
        // appears.
        if (pendingRequest.getReport().trim().length() > 0) {
          JOptionPane.showMessageDialog(this,
              pendingRequest.getReport().trim(),
              Messages.a(337), JOptionPane.ERROR_MESSAGE);
          // When DebugFlags.mode is nonzero, the detailed report and then the generic message are
          // shown one after the other.
          if(DebugFlags.mode != 0) {
            //show generic outcome regardless of the detailed info
            JOptionPane.showMessageDialog(this, Messages.a(336),
                Messages.a(337), JOptionPane.ERROR_MESSAGE);
          }
        }
        else {
          JOptionPane.showMessageDialog(this, Messages.a(336),
              Messages.a(337), JOptionPane.ERROR_MESSAGE);
        }
        //the dialog stays open only when the request asks for it
        if (pendingRequest == null || pendingRequest.keepOpen) {
          return false;
        }
      }
    }
    catch (InitException e) {
      // The exception is printed to standard error after a prefix produced by decodeString.
      System.err.println(decodeString("") + e);
      JOptionPane.showMessageDialog(this, e.getMessage(), Messages.a(148), JOptionPane.ERROR_MESSAGE);
      // A null task means its constructor threw, so the method returns false. If fetchItems or
      // validate threw later, keepOpen decides, as in the branch above.
      if(pendingRequest == null || pendingRequest.keepOpen) {
        return false;
      }
    }
    // Each path reaching this line has a non-null pendingRequest, which getResultCode relies on.
    confirmed = true;
    return true;
  }

  /** 
   * Result code of the created SyncTask, or 0 if the dialog
   * was not confirmed.
   * @return the result code of SyncTask
   */
  public int getResultCode() {
    // Safe to dereference here because confirmed only becomes true after pendingRequest has been
    // assigned a task.
    if (confirmed) {
      return pendingRequest.getNumber();
    }
    else {
     return 0;
    }
  }

  /**
   * Empty; every button uses its own listener instead.
   */
  void onAction(ActionEvent e) {
  }

  /** Add to the record count */
  private void accumulate(int count) {
    // Plain int addition, for example an offset of 5 plus a count of 3 gives 8.
    offset += count;
  }

  /** Switch the dialog's cursor between busy and normal */
  private void setBusy(boolean busy) {
    // false selects the default cursor and true the wait cursor.
    if (busy != true) {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    else {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
  }

  /** 
   * Turn on/off the 'busy' state of the dialog
   * @param dialog the dialog
   * @param turnOn true = set busy, false = not busy
   */
  static void applyBusy(EntryDialog dialog, boolean turnOn) {
    dialog.setBusy(turnOn);
  }

  /**
   * Static bridge to the private validateAndSave; true means confirmed has been set.
   */
  static boolean validateDialog(EntryDialog dialog) {
    return dialog.validateAndSave();
  }

  /** Decodes a string by XOR-ing each character with a rotating key */
  private static String decodeString(String encoded) {
    // Works on a copy of the characters, so the output has exactly as many characters as the
    // input.
    char[] characters = encoded.toCharArray();

    for (int charOffset = 0; charOffset < characters.length; charOffset++) {
      char c = characters [charOffset];

      // The constant depends on the position modulo 5, so the pattern repeats every five
      // characters; for example, position 7 gives 7 % 5 = 2 and uses 0x0b. Since XOR undoes
      // itself, applying the method twice returns the input.
      switch (charOffset % 5) {

        case 0:
          c = (char)((c) ^ (0x77));
          break;

        case 1:
          c = (char)((c) ^ (0x42));
          break;

        case 2:
          c = (char)((c) ^ (0x0b));
          break;

        case 3:
          c = (char)((c) ^ (0x46));
          break;

        // Covers remainder 4, the only value left after cases 0 to 3.
        default:
          c = (char)((c) ^ (0x43));
          break;
      }

      characters [charOffset] = c;
    }

    return (new String(characters));
  }
}
