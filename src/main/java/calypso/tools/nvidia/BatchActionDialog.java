/*
 * Shows a modal dialog that loads rows from a DatabaseConnection, sorts them by their second
 * column and lists those display values. The user picks one or more values and one of three mode
 * buttons. The single or batch button maps each picked value back to its key and starts a
 * ResolveTask thread behind a ProgressDialog. Replies arrive through handleResult or
 * collectResults, which close the progress dialog and either apply a returned mode or fill
 * highlighted for HighlightCellRenderer. The static flipped flag is shared with the renderer and
 * changes branches in most methods.
 */
package calypso.tools.nvidia;

import calypso.AppState;
import calypso.BaseDialog;
import calypso.DatabaseConnection;
import calypso.Utilities.AppUtilities;
import calypso.Utilities.Lookup;
import calypso.Utilities.RowComparator;
import calypso.Utilities.progress.ProgressDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

public class BatchActionDialog extends JDialog {
  /**
   * labelBundle supplies only the close and help button texts through labelString; messageBundle
   * supplies every other text through bundleString.
   */
  ResourceBundle labelBundle = ResourceBundle.getBundle(decryptString(""));
  ResourceBundle messageBundle = ResourceBundle.getBundle(decryptString(""));

  JPanel mainPanel = new JPanel();
  BorderLayout mainLayout = new BorderLayout();
  JPanel listPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  FlowLayout buttonLayout = new FlowLayout();
  JButton singleActionButton = new JButton();
  JButton batchActionButton = new JButton();
  JButton closeButton = new JButton();
  JButton helpButton = new JButton();
  JScrollPane listScroll = new JScrollPane();
  /**
   * The model must stay a DefaultListModel because loadItems casts to it to append entries.
   */
  JList itemList = new JList(new DefaultListModel());
  JPanel optionsPanel = new JPanel();
  JRadioButton mode1Button = new JRadioButton();
  JRadioButton mode2Button = new JRadioButton();
  TitledBorder optionsBorder;
  JRadioButton mode0Button = new JRadioButton();
  JPanel modePanel = new JPanel();
  TitledBorder modePanelBorder;
  BorderLayout modePanelLayout = new BorderLayout();
  GridBagLayout listLayout = new GridBagLayout();
  GridLayout optionsLayout = new GridLayout();

  DatabaseConnection dataSource = null;
  /**
   * Each element is a Vector with the key at index 0 and the display value at index 1; findKey and
   * findValue scan it in order.
   */
  Vector rows = new Vector(0);
  ProgressDialog progressDialog;
  /**
   * Holds display values that HighlightCellRenderer paints red while selected; each run clears it
   * before starting.
   */
  Vector highlighted = new Vector(0);
  /**
   * Makes the mode buttons exclusive. With none selected, selectedMode still reports 1, but
   * updateButtons keeps the batch button disabled.
   */
  ButtonGroup modeGroup = new ButtonGroup();
  /**
   * A compare result of 0 counts as a match in findKey and findValue.
   */
  Lookup comparator = new Lookup();
  private String lineSeparator = "\n";
  /**
   * Static, so one value is shared by every dialog and renderer. When true, each loop below runs
   * its first pass without checking its bound, and several methods take alternate branches.
   */
  public static boolean flipped;

  /**
   * Components must exist before loadItems fills the list and sets button states. Listeners are
   * bound after loading, and pack runs last so the size fits the loaded list. Any exception is
   * only printed, leaving a partly built dialog.
   */
  public BatchActionDialog(JFrame parent, DatabaseConnection connection) throws HeadlessException {
    super(parent, true);

    try {
      this.dataSource = connection;
      initComponents();
      loadItems();
      bindListeners();
      pack();
      new AppUtilities().keepDialogCentered(this);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * With a null connection, fetchItems catches the NullPointerException from queryRows, so the
   * list stays empty.
   */
  public static void main(String[] arguments) throws HeadlessException {
    new BatchActionDialog(null, null);
  }

  private void initComponents() throws Exception {
    // Each bundleString call returns its second argument when the key cannot be read.
    setTitle(bundleString(decryptString(""), decryptString("")));

    optionsBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                                     bundleString(decryptString(""), decryptString("")));

    modePanelBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                                       bundleString(decryptString(""), decryptString("")));

    mainPanel.setLayout(mainLayout);
    listPanel.setLayout(listLayout);
    buttonPanel.setLayout(buttonLayout);
    singleActionButton.setText(bundleString(decryptString(""), decryptString("")));
    batchActionButton.setText(bundleString(decryptString(""), decryptString("")));

    closeButton.setText(labelString(decryptString(""), decryptString("")));
    helpButton.setText(labelString(decryptString(""), decryptString("")));
    optionsPanel.setLayout(optionsLayout);
    mode1Button.setText(bundleString(decryptString(""), decryptString("")));

    mode2Button.setText(bundleString(decryptString(""), decryptString("")));
    optionsPanel.setBorder(optionsBorder);
    mode0Button.setText(bundleString(decryptString(""), decryptString("")));
    modePanel.setLayout(modePanelLayout);
    modePanel.setBorder(modePanelBorder);
    // Three rows give each mode button its own line in a single column.
    optionsLayout.setRows(3);
    listPanel.setBorder(BorderFactory.createEtchedBorder());
    getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
    mainPanel.add(listPanel, java.awt.BorderLayout.CENTER);
    mainPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);
    buttonPanel.add(singleActionButton, null);
    buttonPanel.add(batchActionButton, null);
    buttonPanel.add(closeButton, null);
    buttonPanel.add(helpButton, null);
    optionsPanel.add(mode1Button, null);
    optionsPanel.add(mode2Button, null);
    optionsPanel.add(mode0Button, null);
    // Anchor 18 is NORTHWEST and fill 1 is BOTH. Weights of 1.0 give the list panel all spare
    // space, and the negative internal padding shrinks its preferred size.
    listPanel.add(modePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 18, 1, new Insets(10, 5, 19, 0), -139, -13));
    modePanel.add(listScroll, java.awt.BorderLayout.CENTER);
    // Fill 0 (NONE) and zero weights keep the options panel at its preferred size, to the right of
    // the list.
    listPanel.add(optionsPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 18, 0, new Insets(10, 5, 61, 45), 22, 6));
    listScroll.getViewport().add(itemList, null);
    // No button starts selected, so batch actions stay disabled until the user picks a mode.
    modeGroup.add(mode1Button);
    modeGroup.add(mode0Button);
    modeGroup.add(mode2Button);
  }

  private void bindListeners() {
    closeButton.addActionListener(new ActionForwarderA(this));
    helpButton.addActionListener(new ActionForwarderB(this));
    itemList.getSelectionModel().addListSelectionListener(new SelectionForwarder(this));
    singleActionButton.addActionListener(new ActionForwarderD(this));
    batchActionButton.addActionListener(new ActionForwarderE(this));
    mode1Button.addActionListener(new ActionForwarderF(this));
    mode0Button.addActionListener(new ActionForwarderG(this));
    mode2Button.addActionListener(new ActionForwarderH(this));
  }

  private void hideDialog() {
    setVisible(false);
  }

  private void loadItems() {
    // fetchItems returns an empty Vector on failure, so total is 0, the list and renderer setup
    // are skipped, and only updateButtons runs.
    rows = fetchItems();

    int total = rows.size();

    if (total > 0) {
      // Sorting on column 1 puts the list in display-value order. For example, rows (7,"b") and
      // (3,"a") are listed as "a","b".
      RowComparator rowComparator = new RowComparator(1);

      Collections.sort(rows, rowComparator);
      // The renderer is installed only when rows exist.
      itemList.setCellRenderer(new HighlightCellRenderer(this));

      DefaultListModel model = (DefaultListModel)itemList.getModel();
      int index = 0;
      // When flipped, the first pass runs before the bound is checked.
      boolean skipCheck = flipped;

      while (true) {
        if (skipCheck || index < total) {
          skipCheck = false;
          model.addElement(((Vector)rows.get(index)).get(1));
          index++;
          continue;
        }

        // Runs once after the last row is appended, fixing the viewport at 250 by 60 pixels.
        listScroll.getViewport().setPreferredSize(new Dimension(250, 60));

        break;
      }
    }

    // Nothing is selected yet, so both action buttons start disabled.
    updateButtons();
  }

  /**
   * Any exception from the query is logged and turned into an empty Vector, so callers never see
   * null.
   */
  private Vector fetchItems() {
    try {
      Vector parameters = new Vector(2);

      parameters.add(decryptString(""));
      parameters.add(decryptString(""));

      return dataSource.queryRows(decryptString(""), parameters);
    } catch (Exception exception) {
      logError(decryptString("") + exception.getMessage());

      return new Vector(0);
    }
  }

  /**
   * Returns column 0 of the first row whose column 1 matches value, or null when none match. With
   * duplicate display values, the earliest sorted row wins.
   */
  private Object findKey(Object value) {
    int index = 0;
    boolean skipCheck = flipped;

    while (true) {
      if (skipCheck || index < rows.size()) {
        skipCheck = false;

        if (comparator.compare(value, ((Vector)rows.get(index)).get(1)) == 0) {
          return ((Vector)rows.get(index)).get(0);
        }

        index++;
      } else {
        return null;
      }
    }
  }

  /**
   * Reverse of findKey: matches on column 0 and returns column 1. If no row matches, it returns
   * the toHexUpper result of key.toString() rather than null, so key must not be null.
   */
  private Object findValue(Object key) {
    int index = 0;
    boolean skipCheck = flipped;

    while (true) {
      if (skipCheck || index < rows.size()) {
        skipCheck = false;

        if (comparator.compare(key, ((Vector)rows.get(index)).get(0)) == 0) {
          return ((Vector)rows.get(index)).get(1);
        }

        index++;
      } else {
        return AppUtilities.toHexUpper(key.toString());
      }
    }
  }

  private void runOnSelection() {
    Object[] selected = itemList.getSelectedValues();

    highlighted.clear();

    // The indices are captured so the selection can be cleared and set again. Because highlighted
    // is already empty, this makes the renderer redraw the cells without their red marks.
    int[] positions = itemList.getSelectedIndices();

    itemList.clearSelection();
    itemList.setSelectedIndices(positions);

    Vector values = new Vector(selected.length);
    int index = 0;
    boolean skipCheck = flipped;

    while (true) {
      if (skipCheck || index < selected.length) {
        skipCheck = false;

        // A value with no matching row is dropped, so values can be shorter than the selection.
        Object key = findKey(selected[index]);

        if (key != null) {
          values.add(key);
        }

        index++;
      } else {
        // The progress dialog is created before the thread starts, so a reply can close it.
        // ResolveTask gets false here and true from runOnSingleSelection.
        showProgress(getTitle(), bundleString(decryptString(""), decryptString("")));
        new Thread(new ResolveTask(this, values, false, selectedMode())).start();

        break;
      }
    }
  }

  /**
   * Sends just the one selected value. An unmatched value still sends an empty Vector.
   */
  private void runOnSingleSelection() {
    Vector values = new Vector(1);
    Object selected = itemList.getSelectedValue();

    highlighted.clear();
    itemList.clearSelection();
    // false means the list is not scrolled to the re-selected value.
    itemList.setSelectedValue(selected, false);

    Object key = findKey(selected);

    if (key != null) {
      values.add(key);
    }

    showProgress(getTitle(), bundleString(decryptString(""), decryptString("")));
    new Thread(new ResolveTask(this, values, true, selectedMode())).start();
  }

  /**
   * mode0 gives 0 and mode2 gives 2. Anything else gives 1, including when no button is selected.
   */
  private byte selectedMode() {
    if (mode0Button.isSelected()) {
      return 0;
    } else if (mode2Button.isSelected()) {
      return 2;
    } else {
      return 1;
    }
  }

  /**
   * Selects the button matching a returned code: 0 selects mode0, 2 selects mode2, and any other
   * code, for example 5, selects mode1. The button states are then refreshed.
   */
  private void applyMode(byte modeCode) {
    boolean flag = flipped;

    if (modeCode == 0) {
      mode0Button.setSelected(true);

      if (!flag) {
        updateButtons();

        return;
      }
    }

    if (modeCode == 2) {
      mode2Button.setSelected(true);

      if (flag) {
        mode1Button.setSelected(true);
      }
    } else {
      mode1Button.setSelected(true);
    }

    updateButtons();
  }

  public void handleResult(Vector response) {
    Object payload = response.get(0);
    // The title is read first because closeProgress sets progressDialog to null.
    String title = progressDialog.getTitle();

    closeProgress();

    // A Vector payload carries a mode at index 1. For example, "2" selects mode2 through
    // applyMode. Any other payload shows the error message instead.
    if (payload instanceof Vector) {
      // new Integer throws NumberFormatException when the mode text is not numeric.
      applyMode((new Integer(((Vector)payload).get(1).toString())).byteValue());

      if (!flipped) {
        return;
      }
    }

    showMessage(title, bundleString(decryptString(""), decryptString("")));
  }

  /**
   * Each plain entry in response is a key to highlight. Each Vector entry is a [key, mode] pair
   * that is highlighted only when its mode differs from the mode selected now. For example, with
   * mode 1 selected, a reply [k,"2"] adds findValue(k) and [k,"1"] adds nothing.
   */
  public void collectResults(Vector response) {
    boolean flag = flipped;
    // The selection is captured before the loop and restored after it, so the renderer repaints
    // with the new highlights.
    int[] positions = itemList.getSelectedIndices();
    byte oldMode = selectedMode();
    int index = 0;
    boolean skipCheck = flag;

    while (true) {
      if (skipCheck || index < response.size()) {
        skipCheck = false;

        if (!(response.get(index) instanceof Vector)) {
          highlighted.add(findValue(response.get(index)));
        } else {
          Vector reply = (Vector)response.get(index);
          int newMode = Integer.parseInt(reply.get(1).toString());

          if (newMode != oldMode) {
            highlighted.add(findValue(reply.get(0)));

            if (flag) {
              highlighted.add(findValue(response.get(index)));
            }
          }
        }

        index++;
      } else {
        itemList.clearSelection();
        itemList.setSelectedIndices(positions);
        closeProgress();

        // The message appears only when at least one value was highlighted.
        if (highlighted.size() != 0) {
          showMessage(getTitle(), bundleString(decryptString(""), decryptString("")));
        }

        break;
      }
    }
  }

  /**
   * The single button needs exactly one selected value. The batch button needs at least one
   * selected value and a selected mode. For example, two values with no mode disables both.
   */
  private void updateButtons() {
    boolean flag = flipped;
    int selectionCount = itemList.getSelectedValues().length;

    if (selectionCount == 1) {
      singleActionButton.setEnabled(true);

      if (flag) {
        singleActionButton.setEnabled(false);
      }
    } else {
      singleActionButton.setEnabled(false);
    }

    if (selectionCount > 0 && modeGroup.getSelection() != null) {
      batchActionButton.setEnabled(true);

      if (!flag) {
        return;
      }
    }

    batchActionButton.setEnabled(false);
  }

  public void showMessage(String title, String text) {
    // Message type 0 is JOptionPane.ERROR_MESSAGE, so every message here shows the error icon.
    JOptionPane.showMessageDialog(this, text, title, 0);
  }

  private void showProgress(String title, String base) {
    // Kept in progressDialog so that updateProgress and closeProgress can reach it. The dialog
    // then runs on its own thread.
    progressDialog = new ProgressDialog(null, title, false, base, 1000L);
    progressDialog.setVisible(true);
    new Thread(progressDialog).start();
  }

  void updateProgress(String text) {
    // Does nothing once closeProgress has cleared the reference.
    if (progressDialog != null) {
      progressDialog.setMessage(text);
    }
  }

  public void closeProgress() {
    if (progressDialog != null) {
      progressDialog.stop();
      // Clearing the reference makes a second close do nothing.
      progressDialog = null;
    }
  }

  private void logError(String detail) {
    // Errors are printed only in verbose mode, prefixed with a timestamp.
    if (AppState.isVerboseEnabled()) {
      System.err.println(AppUtilities.currentTimestamp() + decryptString("") + detail);
    }
  }

  private void showHelp() {
    // Message type -1 is PLAIN_MESSAGE. The help text is rendered as styled text inside a scroll
    // pane.
    JOptionPane.showMessageDialog(this, buildMessagePane(bundleString(decryptString(""), decryptString(""))),
                                  getTitle(), -1);
  }

  /**
   * Splits source at marker pairs. Text outside markers is inserted with styles[0], and text
   * between an opening and a closing marker with styles[2]. The fragment starts 3 characters past
   * the opening position, and 4 characters from the closing position are removed. For example,
   * with markerIndex 2 and closeIndex 6, characters 0 to 1 are plain, character 5 is emphasised,
   * and the first 10 characters are removed.
   */
  private JScrollPane buildMessagePane(String source) {
    boolean flag = flipped;
    StringBuffer buffer = new StringBuffer(source);
    String[] styles = new String[]{decryptString(""), decryptString(""), decryptString(""), decryptString(""),
                                   decryptString(""), decryptString(""), decryptString(""), decryptString(""),
                                   decryptString(""), decryptString("")};
    JTextPane pane = new JTextPane();
    StyledDocument document = pane.getStyledDocument();

    setupStyles(document);

    String fragment = "";

    try {
      int index = 0;
      int markerIndex = buffer.indexOf(decryptString(""));
      boolean skipCheck = flag;

      // The condition also holds when indexOf returns -1, so text without markers goes to the else
      // branch.
      while (skipCheck || markerIndex < source.length()) {
        skipCheck = false;

        if (markerIndex != -1) {
          int closeIndex = buffer.indexOf(decryptString(""), markerIndex + 3);

          // Without a closing marker, the rest of the text is inserted plain and the loop ends.
          if (closeIndex == -1) {
            document.insertString(document.getLength(), buffer.toString(), document.getStyle(styles[0]));
            buffer.delete(0, buffer.length());

            if (!flag) {
              break;
            }
          }

          if (markerIndex > 0) {
            document.insertString(document.getLength(), buffer.substring(0, markerIndex), document.getStyle(styles[0]));
          }

          fragment = buffer.substring(markerIndex + 3, closeIndex);
          document.insertString(document.getLength(), fragment, document.getStyle(styles[2]));
          buffer.delete(0, closeIndex + 4);

          if (flag) {
            document.insertString(document.getLength(), buffer.toString(), document.getStyle(styles[0]));
            buffer.delete(0, buffer.length());
          }
        } else {
          document.insertString(document.getLength(), buffer.toString(), document.getStyle(styles[0]));
          buffer.delete(0, buffer.length());
        }

        // Looks for the next marker in the remaining text; an empty buffer ends the loop.
        if (flag || buffer.length() != 0) {
          markerIndex = buffer.indexOf(decryptString(""));
        } else {
          break;
        }
      }
    } catch (BadLocationException exception) {
      System.err.println(decryptString(""));
    }

    pane.setEditable(false);
    pane.setMargin(new Insets(0, 15, 0, 0));

    JScrollPane scrollPane = new JScrollPane(pane);

    scrollPane.setPreferredSize(new Dimension(300, 200));
    // The caret is placed at 0 so the pane opens scrolled to the top.
    pane.setCaretPosition(0);

    return scrollPane;
  }

  /**
   * Adds named styles that inherit bodyStyle and change one attribute each: italic, bold, size 10,
   * size 16, and alignment 1 (StyleConstants.ALIGN_CENTER). buildMessagePane looks them up by
   * name.
   */
  protected void setupStyles(StyledDocument document) {
    boolean flag = flipped;
    Style template = StyleContext.getDefaultStyleContext().getStyle(decryptString(""));
    Style bodyStyle = document.addStyle(decryptString(""), template);

    StyleConstants.setFontFamily(template, decryptString(""));
    StyleConstants.setItalic(document.addStyle(decryptString(""), bodyStyle), true);
    StyleConstants.setBold(document.addStyle(decryptString(""), bodyStyle), true);
    StyleConstants.setFontSize(document.addStyle(decryptString(""), bodyStyle), 10);
    StyleConstants.setFontSize(document.addStyle(decryptString(""), bodyStyle), 16);
    StyleConstants.setAlignment(document.addStyle(decryptString(""), bodyStyle), 1);

    if (flag) {
      // Raising the shared BaseDialog.state makes HighlightCellRenderer toggle flipped on every
      // cell it paints.
      BaseDialog.state++;
    }
  }

  /**
   * Places ten tab stops tabUnits widths of 'w' apart. For example, an 8-pixel 'w' with tabUnits 4
   * gives stops at 32, 64, up to 320. false merges the stops into every paragraph's attributes
   * instead of replacing them.
   */
  private void setTabStops(JTextPane pane, int tabUnits) {
    FontMetrics metrics = pane.getFontMetrics(pane.getFont());
    int tabWidth = metrics.charWidth('w') * tabUnits;
    TabStop[] stops = new TabStop[10];
    int index = 0;
    boolean skipCheck = flipped;

    while (true) {
      if (skipCheck || index < stops.length) {
        skipCheck = false;
        stops[index] = new TabStop((index + 1) * tabWidth);
        index++;
      } else {
        TabSet tabs = new TabSet(stops);
        SimpleAttributeSet attrs = new SimpleAttributeSet();

        StyleConstants.setTabSet(attrs, tabs);

        int length = pane.getDocument().getLength();

        pane.getStyledDocument().setParagraphAttributes(0, length, attrs, false);

        break;
      }
    }
  }

  /**
   * A missing key or other failure is logged, and fallback is returned.
   */
  private String labelString(String key, String fallback) {
    try {
      return labelBundle.getString(key);
    } catch (Exception exception) {
      logError(decryptString("") + exception.getMessage());

      return fallback;
    }
  }

  /**
   * Same fallback pattern as labelString, reading from messageBundle.
   */
  private String bundleString(String key, String fallback) {
    try {
      return messageBundle.getString(key);
    } catch (Exception exception) {
      logError(decryptString("") + exception.getMessage());

      return fallback;
    }
  }

  // Entry points used by the listener classes in this package.
  static void callHideDialog(BatchActionDialog dialog) {
    dialog.hideDialog();
  }

  static void callShowHelp(BatchActionDialog dialog) {
    dialog.showHelp();
  }

  static void callUpdateButtons(BatchActionDialog dialog) {
    dialog.updateButtons();
  }

  static void callRunOnSingleSelection(BatchActionDialog dialog) {
    dialog.runOnSingleSelection();
  }

  static void callRunOnSelection(BatchActionDialog dialog) {
    dialog.runOnSelection();
  }

  static void callLogError(BatchActionDialog dialog, String detail) {
    dialog.logError(detail);
  }

  // XORs each character with a repeating five-value key.
  private static String decryptString(String encoded) {
    char[] chars = encoded.toCharArray();
    if (chars.length == 0) return "";
    int length = chars.length;
    int cursor = 0;
    boolean skipCheck = length <= 1;

    while (true) {
      if (skipCheck || cursor < length) {
        skipCheck = false;
        // XOR undoes itself, so the same routine both encodes and decodes. The key value is picked
        // by cursor % 5; for example, index 7 uses the third value.
        chars[cursor] = (char)(chars[cursor] ^ (cursor % 5 == 0 ? 88 : (cursor % 5 == 1 ? 11 : (cursor % 5 == 2 ? 105 : (cursor %
           5 == 3 ? 65 : 58)))));
        cursor++;
      } else {
        break;
      }
    }

    return new String(chars);
  }
}
