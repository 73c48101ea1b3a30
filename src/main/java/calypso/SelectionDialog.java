/*
 * A resizable dialog that shows a scrolling list of entries above a table, with two buttons and a
 * label. The constructor builds the table, lays out the components, sets the panel as content,
 * fills the list and then packs, in that order. The last step of filling the list calls
 * updateTable. updateTable is also reachable from outside through refreshTable. It passes the
 * list's selected indices to the table model, sizes the table to its rows and widest cell, and
 * warns when no rows result.
 */
package calypso;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SelectionDialog extends ResizableDialog {
  /**
   * Loaded when the dialog is constructed; getStringOrDefault reads its keys.
   */
  ResourceBundle bundle = ResourceBundle.getBundle(xorDecode(""));
  public static final int MODE_1 = 1;
  public static final int MODE_2 = 2;
  public static final int MODE_3 = 3;
  public static final int MODE_4 = 4;
  public static final int MODE_5 = 5;
  public static final int MODE_6 = 6;
  public static final int MODE_7 = 7;
  public static final int MODE_8 = 8;
  public static final int MODE_9 = 9;
  public static final int MODE_10 = 10;
  public static final int MODE_11 = 11;
  public static final int MODE_12 = 12;
  public static final int MODE_13 = 13;
  public static final int MODE_14 = 14;
  public static final int MODE_15 = 15;
  public static final int MODE_16 = 16;
  public static final int MODE_17 = 17;
  public static final int MODE_18 = 18;
  public static final int MODE_19 = 19;
  public static final int MODE_20 = 20;
  public static final int MODE_21 = 21;
  JPanel mainPanel = new JPanel();
  JScrollPane tableScroll = new JScrollPane();
  /**
   * Created in the constructor before initComponents runs, because initComponents configures it
   * and places it in tableScroll.
   */
  SimpleTable table;
  JButton confirmButton = new JButton();
  ButtonGroup buttonGroup = new ButtonGroup();
  JButton runButton = new JButton();
  JScrollPane listScroll = new JScrollPane();
  /**
   * addItems casts this model to DefaultListModel, so it must stay one.
   */
  JList optionList = new JList(new DefaultListModel());
  JLabel hintLabel = new JLabel();
  GridBagLayout mainLayout = new GridBagLayout();
  GridBagLayout contentLayout = new GridBagLayout();

  public SelectionDialog(JFrame owner, Session settings, boolean modal) throws InitException {
    super(owner, settings, new Dimension(795, 555), modal);
    try {
      // The settings object must also implement LoadListener; a failed cast, like any other
      // failure below, is only printed, leaving a partly built dialog.
      this.table = new SimpleTable((LoadListener)settings, 0);
      initComponents();
      setContentPanel(this.mainPanel);
      addItems();
      pack();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  void initComponents() throws Exception {
    setResizable(true);
    getContentPane().setLayout(this.contentLayout);
    setTitle(Messages.get(582));
    // AUTO_RESIZE_OFF keeps columns at their own width, so the table can grow wider than the
    // viewport and scroll horizontally.
    this.table.setAutoResizeMode(0);
    this.table.setMinimumSize(new Dimension(800, 525));
    this.confirmButton.setMargin(new Insets(2, 2, 2, 2));
    this.confirmButton.setText(Messages.get(42));
    this.confirmButton.addActionListener(new DismissListener(this));
    this.tableScroll.setAutoscrolls(true);
    this.tableScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    this.tableScroll.setMaximumSize(new Dimension(300, 300));
    this.tableScroll.setMinimumSize(new Dimension(20, 20));
    this.tableScroll.setToolTipText("");
    this.mainPanel.setLayout(this.mainLayout);
    this.mainPanel.setMaximumSize(new Dimension(1000, 1000));
    this.mainPanel.setMinimumSize(new Dimension(300, 300));
    this.mainPanel.setPreferredSize(new Dimension(795, 555));
    this.mainPanel.addComponentListener(new SelectionResizeListener(this));
    this.runButton.setMargin(new Insets(2, 2, 2, 2));
    this.runButton.setText(xorDecode(""));
    this.runButton.addActionListener(new ReloadListener(this));
    this.listScroll.setMaximumSize(new Dimension(300, 300));
    this.listScroll.setPreferredSize(new Dimension(150, 100));
    this.hintLabel.setToolTipText("");
    this.hintLabel.setText(xorDecode(""));
    // The GridBag arguments are gridx, gridy, width, height, weights, anchor (10 is CENTER, 17 is
    // WEST), fill (1 is BOTH, 0 is NONE), insets and ipadx/ipady. Only the list and table rows
    // take extra space.
    getContentPane().add(this.mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, -20));
    this.mainPanel.add(this.listScroll, new GridBagConstraints(0, 1, 3, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 4, 0, 0), 641, 43));
    this.mainPanel.add(this.tableScroll, new GridBagConstraints(0, 2, 3, 1, 1.0D, 1.0D, 10, 1, new Insets(12, 4, 10, 0), 762, 302));
    this.mainPanel.add(this.runButton, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 4, 1, 0), 13, 0));
    this.mainPanel.add(this.confirmButton, new GridBagConstraints(2, 3, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 230, 1, 7), 66, 0));
    this.mainPanel.add(this.hintLabel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 57, 0, 0), 51, 1));
    this.tableScroll.getViewport().add(this.table, null);
    this.listScroll.getViewport().add(this.optionList, null);
    addWindowListener(new SettingsFocusOnOpen(this));
  }

  private void addItems() throws InitException {
    // Adds 22 entries in a fixed order; index 0 acts as a select-everything entry in updateTable.
    DefaultListModel model = (DefaultListModel)this.optionList.getModel();
    model.addElement(xorDecode(""));
    model.addElement(Messages.get(415));
    model.addElement(Messages.get(416));
    model.addElement(Messages.get(417));
    model.addElement(Messages.get(400));
    model.addElement(Messages.get(419));
    model.addElement(Messages.get(403));
    model.addElement(Messages.get(404));
    model.addElement(Messages.get(405));
    model.addElement(Messages.get(401));
    model.addElement(Messages.get(406));
    model.addElement(Messages.get(407));
    model.addElement(Messages.get(408));
    model.addElement(Messages.get(409));
    model.addElement(Messages.get(410));
    model.addElement(Messages.get(411));
    model.addElement(Messages.get(412));
    model.addElement(Messages.get(413));
    model.addElement(Messages.get(414));
    model.addElement(Messages.get(399));
    model.addElement(getStringOrDefault(xorDecode(""), xorDecode(""))); 
    model.addElement(Messages.get(748));
    // No index is selected yet at this point, so this first call only takes the else branch and
    // revalidates the empty table.
    updateTable();
  }

  private void updateTable() {
    int i = DebugFlags.level;
    // Cursor 3 is the wait cursor; it is set back to the default cursor (0) at the end of the
    // method.
    setCursor(new Cursor(3));
    // Selecting entry 0 replaces the whole selection with every other entry, so the indices read
    // next never include 0.
    if (this.optionList.getMinSelectionIndex() == 0) {
      selectAllExceptFirst();
    }
    int[] selectedItems = this.optionList.getSelectedIndices();
    boolean selListEmpty = false;
    this.table.clearSelection();
    this.table.updateUI();
    if (this.optionList.getMinSelectionIndex() != -1) {
      String from = "";
      String to = "";
      this.table.clearSelection();
      // from and to are both set to the same empty literal just above, so this branch is the one
      // that runs. It loads rows for the selected indices, and applies the filter as well only
      // when the debug level is nonzero.
      if (from == "" && to == "") {
        ((LogTableModel)this.table.getModel()).loadRows(selectedItems);
        if (i != 0) {
          ((LogTableModel)this.table.getModel()).applyFilter(selectedItems, from, to);
        }
      }
      else {
        ((LogTableModel)this.table.getModel()).applyFilter(selectedItems, from, to);
      }

      // The height is the row height times the row count, for example 16 pixels times 10 rows
      // gives 160. It stays one row high when nothing loads.
      int finalHeight = this.table.getRowHeight();
      if (this.table.getRowCount() > 0) {
        selListEmpty = false;
        finalHeight *= this.table.getRowCount();
        // Policy 30 shows the horizontal bar as needed; 31 hides it.
        this.tableScroll.setHorizontalScrollBarPolicy(30);
        if (i != 0) {
          this.tableScroll.setHorizontalScrollBarPolicy(31);
        }
      } else {
        selListEmpty = true;

        this.tableScroll.setHorizontalScrollBarPolicy(31);
      }

      ((EventNameTableModel)this.table.getModel()).reload();
      FontMetrics metrics = getFontMetrics(getFont());
      int maxRow = ((EventNameTableModel)this.table.getModel()).getLongestIndex();

      // A result of -1 means there is no longest row, and the preferred size is left unchanged.
      if (maxRow != -1) {
        Object maxValue = this.table.getValueAt(maxRow, 0);

        int maxWidth = metrics.stringWidth(maxValue.toString());
        if (this.table.getPreferredSize().width != maxWidth) {
          // When the minimum width (800, set in initComponents) exceeds the measured text, for
          // example 240 pixels, the current preferred width is kept and only the height changes.
          if (this.table.getMinimumSize().width > maxWidth) {
            maxWidth = this.table.getPreferredSize().width;
          }
          this.table.setPreferredSize(new Dimension(maxWidth, finalHeight));
        }
      }

      this.tableScroll.getViewport().setBackground(this.table.getBackground());
      this.table.revalidate();
      if (selListEmpty) {
        // Message type 0 is an error dialog, shown after the table is revalidated.
        JOptionPane.showMessageDialog(this, Messages.get(425), Messages.get(426), 0);


        if (i != 0) {
          this.tableScroll.getViewport().setBackground(this.table.getBackground());
          this.table.revalidate();
        }
      }
    } else {
      this.tableScroll.getViewport().setBackground(this.table.getBackground());
      this.table.revalidate();
    }

    setCursor(new Cursor(0));
  }

  /**
   * With the 22 entries from addItems, this selects indices 1 through 21.
   */
  private void selectAllExceptFirst() {
    int i = DebugFlags.level;
    int listSize = this.optionList.getModel().getSize();
    int[] selectedIndices = new int[listSize - 1];
    boolean skip = (i == 0);
    int index = 0;

    // The skip flag alternates, so each pass that writes is followed by one that only resets the
    // flag. Both debug settings therefore write every slot exactly once before the loop stops at
    // listSize - 1.
    while (!skip || index < listSize - 1) {
      if (!skip) {
        selectedIndices[index] = index + 1;
        index++;
        skip = true;
      }
      else {
        skip = false;
      }
    }

    this.optionList.setSelectedIndices(selectedIndices);
  }

  /**
   * Any exception from the lookup, such as a missing key, is printed to standard error, and the
   * method returns defaultValue instead.
   */
  private String getStringOrDefault(String key, String defaultValue) {
    try {
      return this.bundle.getString(key);
    }
    catch (Exception exc) {
      System.err.println(xorDecode("") + exc.getMessage()); 
    }return defaultValue;
  }

  /**
   * updateTable is private; this static method lets other code re-run it for a given dialog.
   */
  static void refreshTable(SelectionDialog dialog) {
    dialog.updateTable();
  }

  // XORs each character with a repeating five-character key
  private static String xorDecode(String in) {
    char[] chars = in.toCharArray();
    if (chars.length == 0) return "";
    int len = chars.length;
    // With a single character, skip starts true, so the first pass only clears it and the next
    // pass XORs that character.
    boolean skip = (len <= 1);
    int i = 0;
    while (!skip || i < len) {
      if (!skip) {
        // The key position cycles with the index: index 7 uses key character 2 (7 % 5).
        chars[i] = (char)(chars[i] ^ "HD1@]".charAt(i % 5));
        i++;
        skip = true;
      } else {
        skip = false;
      }
    }
    return new String(chars);
  }
}
