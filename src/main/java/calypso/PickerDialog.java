/*
 * Swing dialog that lets the user pick one entry from one of seven categories chosen in a combo
 * box. At construction, loadData fills seven pairs of parallel vectors, one pair per category: the
 * value vector holds column 0 of each fetched row and the label vector holds column 1. Choosing a
 * category rebuilds the list from its value vector, and the search field jumps to the first shown
 * entry matching its text. Confirming stores the label at the same row index, hides the dialog and
 * saves the category index through AppSettings so the next dialog opens on it. Callers read the
 * outcome through getSelectedValue and getSelectedMode.
 */
package calypso;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import calypso.Configuration.AppSettings;
import calypso.Utilities.AppUtilities;

public class PickerDialog extends BaseDialog {
  public static final int MODE_ONE = 1;
  public static final int MODE_TWO = 2;
  public static final int MODE_THREE = 3;
  public static final int MODE_FOUR = 4;
  public static final int MODE_FIVE = 5;
  public static final int MODE_SIX = 6;
  public static final int MODE_SEVEN = 7;

  /**
   * Mirrors the list model entry for entry, so a list row index is also an index into shownValues
   * for the prefix search.
   */
  Vector shownValues = new Vector(0);
  /**
   * labels0 to labels6 hold column 1 of each fetched row; each must stay index-aligned with the
   * values vector of the same number, because confirmSelection reads the label at the selected
   * list row index.
   */
  Vector labels0 = new Vector(0);
  Vector labels1 = new Vector(0);
  Vector labels2 = new Vector(0);
  Vector labels3 = new Vector(0);
  Vector labels4 = new Vector(0);
  Vector labels5 = new Vector(0);
  Vector labels6 = new Vector(0);
  Vector shownLabels = new Vector(0);
  /**
   * values0 to values6 hold column 0 of each fetched row, which is the text shown in the list.
   */
  Vector values0 = new Vector(0);
  Vector values1 = new Vector(0);
  Vector values2 = new Vector(0);
  Vector values3 = new Vector(0);
  Vector values4 = new Vector(0);
  Vector values5 = new Vector(0);
  Vector values6 = new Vector(0);
  Vector extraValues = new Vector(0);
  /**
   * Keeps its initial value until a confirm with a selected row replaces it, so callers never get
   * null here.
   */
  String selectedValue = "";
  /**
   * Set on every confirm to the combo index, even when no row was selected.
   */
  int selectedMode;
  JPanel panel = new JPanel();
  JLabel modeLabel = new JLabel();
  JComboBox modeCombo = new JComboBox(new DefaultComboBoxModel());
  JScrollPane listScroll = new JScrollPane();
  JList itemList = new JList(new DefaultListModel());
  JButton cancelButton = new JButton();
  JButton okButton = new JButton();
  JLabel searchLabel = new JLabel();
  JTextField searchField = new JTextField();
  BorderLayout borderLayout = new BorderLayout();
  GridBagLayout gridLayout = new GridBagLayout();

  /**
   * Builds the components, fills the data, sizes and then centres the dialog, in that order, so
   * that centring uses the packed size. Any exception is printed and swallowed, which can leave a
   * partly built dialog.
   */
  public PickerDialog(JFrame frame, Session settings, boolean modal) {
    super(frame, settings, new Dimension(302, 368), modal);
    try {
      initComponents();
      loadData();
      pack();
      centerDialog();
    } catch(Exception x) {
      x.printStackTrace();
    }
  }

  /**
   * Registers listeners for the combo, both buttons, search key presses, list mouse clicks and
   * list keys. It then lays out four grid rows: category, search, the list spanning three columns,
   * and the two buttons.
   */
  void initComponents() throws Exception {
    setResizable(true);
    getContentPane().setLayout(this.borderLayout);
    setTitle(Messages.get(250));
    this.panel.setLayout(this.gridLayout);
    this.modeLabel.setText(Messages.get(251));
    this.modeCombo.addActionListener(new PickerModeListener(this));
    this.cancelButton.setMargin(new Insets(2, 2, 2, 2));
    this.cancelButton.setText(Messages.get(41));
    this.cancelButton.addActionListener(new PickerHideListener(this));
    this.okButton.setMargin(new Insets(2, 2, 2, 2));
    this.okButton.setText(Messages.get(40));
    this.okButton.addActionListener(new PickerConfirmListener(this));
    this.searchLabel.setText(Messages.get(252));
    this.searchField.addKeyListener(new EnterKeyHandler(this));
    this.listScroll.getViewport().add(this.itemList, null);
    this.itemList.addMouseListener(new PickerDoubleClickListener(this));
    this.itemList.addKeyListener(new EnterKeyListener5(this));
    // Fixing the minimum, maximum and preferred sizes to the 302 by 368 given to the base dialog
    // makes pack produce that size.
    this.panel.setMaximumSize(new Dimension(302, 368));
    this.panel.setMinimumSize(new Dimension(302, 368));
    this.panel.setPreferredSize(new Dimension(302, 368));
    getContentPane().add(this.panel, BorderLayout.CENTER);
    // Anchor 17 is WEST and 10 is CENTER; fill 0 is NONE, 2 is HORIZONTAL and 1 is BOTH. So only
    // the combo and search field stretch sideways, while the list, with weighty 1.0, also takes
    // the spare height.
    this.panel.add(this.modeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 8, 0, 0), 27, 0));
    this.panel.add(this.modeCombo, new GridBagConstraints(1, 0, 2, 1, 1.0D, 0.0D, 10, 2, new Insets(10, 0, 0, 16), 54, -5));
    this.panel.add(this.searchLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(11, 8, 0, 0), 35, 0));
    this.panel.add(this.searchField, new GridBagConstraints(1, 1, 2, 1, 1.0D, 0.0D, 17, 2, new Insets(7, 0, 0, 16), 180, 0));
    this.panel.add(this.listScroll, new GridBagConstraints(0, 2, 3, 1, 1.0D, 1.0D, 10, 1, new Insets(5, 8, 5, 16), 25, 130));
    this.panel.add(this.okButton, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 21, 21, 0), 52, 0));
    this.panel.add(this.cancelButton, new GridBagConstraints(2, 3, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 7, 21, 16), 30, 0));
    addWindowListener(new DetailsFocusOnOpen(this));
  }

  /**
   * Fetches seven row sets in a fixed order, copying the first two elements of each row vector as
   * strings. One SummaryQuery class supplies both category 2, through getContext, and category 6,
   * through queryPendingUpdates.
   */
  private void loadData() {
    int i = DebugFlags.flag;
    new Vector(0);
    try {
      Vector sessionItems = new CommandSession((KeyStore2)this.model).fetchItems();
      int index = 0;
      int checkBounds;
      // With DebugFlags.flag at zero, the loop alternates a bounds check with copying one row, so
      // it acts as a plain for loop over every row; an empty result adds nothing.
      if(i != 0) {
        checkBounds = 0;
      } else {
        checkBounds = 1;
      }
      while(true) {
        if(checkBounds != 0) {
          if(index >= sessionItems.size()) {
            break;
          }
          checkBounds = 0;
        } else {
          // A row with fewer than two elements throws an index exception, which is not the
          // InitException caught below and so reaches the constructor's catch.
          Vector row = (Vector)sessionItems.get(index);
          this.values0.add(row.get(0).toString());
          this.labels0.add(row.get(1).toString());
          ++index;
          checkBounds = 1;
        }
      }
      Vector recordItems = new RecordSync((KeyStore2)this.model).fetchItems();
      index = 0;
      if(i != 0) {
        checkBounds = 0;
      } else {
        checkBounds = 1;
      }
      while(true) {
        if(checkBounds != 0) {
          if(index >= recordItems.size()) {
            break;
          }
          checkBounds = 0;
        } else {
          Vector row = (Vector)recordItems.get(index);
          this.values1.add(row.get(0).toString());
          this.labels1.add(row.get(1).toString());
          ++index;
          checkBounds = 1;
        }
      }
      Vector summaryItems = new SummaryQuery((KeyStore2)this.model).getContext();
      index = 0;
      if(i != 0) {
        checkBounds = 0;
      } else {
        checkBounds = 1;
      }
      while(true) {
        if(checkBounds != 0) {
          if(index >= summaryItems.size()) {
            break;
          }
          checkBounds = 0;
        } else {
          Vector row = (Vector)summaryItems.get(index);
          this.values2.add(row.get(0).toString());
          this.labels2.add(row.get(1).toString());
          ++index;
          checkBounds = 1;
        }
      }
      Vector syncItems = new SyncTask((KeyStore2)this.model).fetchItems();
      index = 0;
      if(i != 0) {
        checkBounds = 0;
      } else {
        checkBounds = 1;
      }
      while(true) {
        if(checkBounds != 0) {
          if(index >= syncItems.size()) {
            break;
          }
          checkBounds = 0;
        } else {
          Vector row = (Vector)syncItems.get(index);
          this.values3.add(row.get(0).toString());
          this.labels3.add(row.get(1).toString());
          ++index;
          checkBounds = 1;
        }
      }
      Vector userItems = new FileEntry((KeyStore2)this.model).getContext();
      index = 0;
      if(i != 0) {
        checkBounds = 0;
      } else {
        checkBounds = 1;
      }
      while(true) {
        if(checkBounds != 0) {
          if(index >= userItems.size()) {
            break;
          }
          checkBounds = 0;
        } else {
          Vector row = (Vector)userItems.get(index);
          this.values4.add(row.get(0).toString());
          this.labels4.add(row.get(1).toString());
          ++index;
          checkBounds = 1;
        }
      }
      Vector keyItems = new StoredRecord((KeyStore2)this.model).getContext();
      index = 0;
      if(i != 0) {
        checkBounds = 0;
      } else {
        checkBounds = 1;
      }
      while(true) {
        if(checkBounds != 0) {
          if(index >= keyItems.size()) {
            break;
          }
          checkBounds = 0;
        } else {
          Vector row = (Vector)keyItems.get(index);
          this.values5.add(row.get(0).toString());
          this.labels5.add(row.get(1).toString());
          ++index;
          checkBounds = 1;
        }
      }
      Vector pendingItems = new SummaryQuery((KeyStore2)this.model).queryPendingUpdates();
      index = 0;
      if(i != 0) {
        checkBounds = 0;
      } else {
        checkBounds = 1;
      }
      while(true) {
        if(checkBounds != 0) {
          if(index >= pendingItems.size()) {
            break;
          }
          checkBounds = 0;
        } else {
          Vector row = (Vector)pendingItems.get(index);
          this.values6.add(row.get(0).toString());
          this.labels6.add(row.get(1).toString());
          ++index;
          checkBounds = 1;
        }
      }
    } catch(InitException e) {
      // An InitException stops loading at the failing fetch. Categories filled before it keep
      // their rows, the remaining ones stay empty, and the combo below is still filled.
      System.err.println(new StringBuffer().append(PickerDialog.decrypt("")).append(e).toString());
    }
    // Entries are added in category order, so combo index n uses values n and labels n, except
    // indexes 4 and 5, which use values5/labels5 and values4/labels4.
    DefaultComboBoxModel comboModel = (DefaultComboBoxModel)this.modeCombo.getModel();
    comboModel.addElement(Messages.get(430));
    comboModel.addElement(Messages.get(431));
    comboModel.addElement(Messages.get(432));
    comboModel.addElement(Messages.get(433));
    comboModel.addElement(Messages.get(434));
    comboModel.addElement(Messages.get(435));
    comboModel.addElement(Messages.get(436));
    AppSettings settings = new AppSettings();
    // Restores the last confirmed category. Changing the selection fires the combo's action event
    // to the listener added in initComponents. Swing rejects an index outside -1 to 6 with
    // IllegalArgumentException, which reaches the constructor's catch.
    this.modeCombo.setSelectedIndex(settings.getLogLevel());
  }

  /**
   * Empties both the list model and shownValues before refilling them from the selected category's
   * value vector, so the two always have the same length and order.
   */
  private void refreshList() {
    int i = DebugFlags.flag;
    // An index of -1, meaning no selection, falls to the default case and leaves the list empty.
    int mode = this.modeCombo.getSelectedIndex();
    new Vector();
    DefaultListModel listModel = (DefaultListModel)this.itemList.getModel();
    if(this.shownValues.size() > 0) {
      this.shownValues.removeAllElements();
    }
    if(listModel.getSize() > 0) {
      listModel.removeAllElements();
    }
    switch(mode) {
    case 0: {
      Vector source = this.values0;
      int index = 0;
      boolean checkBounds;
      if(i != 0) {
        checkBounds = false;
      } else {
        checkBounds = true;
      }
      // With the flag at zero, each case copies every entry of its source and returns once the
      // index reaches the size.
      while(true) {
        if(checkBounds) {
          if(index >= source.size()) {
            if(i != 0) {
              break;
            }
            return;
          }
          checkBounds = false;
        } else {
          listModel.addElement(source.get(index));
          this.shownValues.addElement(source.get(index));
          ++index;
          checkBounds = true;
        }
      }
    }
    case 1: {
      Vector source = this.values1;
      int index = 0;
      boolean checkBounds;
      if(i != 0) {
        checkBounds = false;
      } else {
        checkBounds = true;
      }
      while(true) {
        if(checkBounds) {
          if(index >= source.size()) {
            if(i != 0) {
              break;
            }
            return;
          }
          checkBounds = false;
        } else {
          listModel.addElement(source.get(index));
          this.shownValues.addElement(source.get(index));
          ++index;
          checkBounds = true;
        }
      }
    }
    case 2: {
      Vector source = this.values2;
      int index = 0;
      boolean checkBounds;
      if(i != 0) {
        checkBounds = false;
      } else {
        checkBounds = true;
      }
      while(true) {
        if(checkBounds) {
          if(index >= source.size()) {
            if(i != 0) {
              break;
            }
            return;
          }
          checkBounds = false;
        } else {
          listModel.addElement(source.get(index));
          this.shownValues.addElement(source.get(index));
          ++index;
          checkBounds = true;
        }
      }
    }
    case 3: {
      Vector source = this.values3;
      int index = 0;
      boolean checkBounds;
      if(i != 0) {
        checkBounds = false;
      } else {
        checkBounds = true;
      }
      while(true) {
        if(checkBounds) {
          if(index >= source.size()) {
            if(i != 0) {
              break;
            }
            return;
          }
          checkBounds = false;
        } else {
          listModel.addElement(source.get(index));
          this.shownValues.addElement(source.get(index));
          ++index;
          checkBounds = true;
        }
      }
    }
    // Index 4 shows values5 and index 5 shows values4. confirmSelection swaps the labels the same
    // way, so each shown value and its returned label still come from one fetched row.
    case 4: {
      Vector source = this.values5;
      int index = 0;
      boolean checkBounds;
      if(i != 0) {
        checkBounds = false;
      } else {
        checkBounds = true;
      }
      while(true) {
        if(checkBounds) {
          if(index >= source.size()) {
            if(i != 0) {
              break;
            }
            return;
          }
          checkBounds = false;
        } else {
          listModel.addElement(source.get(index));
          this.shownValues.addElement(source.get(index));
          ++index;
          checkBounds = true;
        }
      }
    }
    case 5: {
      Vector source = this.values4;
      int index = 0;
      boolean checkBounds;
      if(i != 0) {
        checkBounds = false;
      } else {
        checkBounds = true;
      }
      while(true) {
        if(checkBounds) {
          if(index >= source.size()) {
            if(i != 0) {
              break;
            }
            return;
          }
          checkBounds = false;
        } else {
          listModel.addElement(source.get(index));
          this.shownValues.addElement(source.get(index));
          ++index;
          checkBounds = true;
        }
      }
    }
    case 6: {
      Vector source = this.values6;
      int index = 0;
      boolean checkBounds;
      if(i != 0) {
        checkBounds = false;
      } else {
        checkBounds = true;
      }
      while(true) {
        if(checkBounds) {
          if(index >= source.size()) {
            return;
          }
          checkBounds = false;
        } else {
          listModel.addElement(source.get(index));
          this.shownValues.addElement(source.get(index));
          ++index;
          checkBounds = true;
        }
      }
    }
    default:
      return;
    }
  }

  /**
   * Matches the search text as a prefix against shownValues. A result of -1 leaves the selection
   * unchanged; any other index selects that row and scrolls it into view.
   */
  private void searchList() {
    int index = VectorSearch.indexOfPrefix(this.searchField.getText(), this.shownValues);
    if(index != -1) {
      this.itemList.setSelectedIndex(index);
      this.itemList.ensureIndexIsVisible(index);
    }
  }

  /**
   * Records the category and, when a row is selected, copies the label at that row index from the
   * matching labels vector and hides the dialog. With no row selected, the dialog stays open.
   */
  private void confirmSelection() {
    int i = DebugFlags.flag;
    int mode = this.modeCombo.getSelectedIndex();
    int row = this.itemList.getSelectedIndex();
    new Vector();
    this.selectedMode = mode;
    // Example: category 4 with list row 2 selected returns labels5.get(2), the partner of
    // values5.get(2) shown on that row.
    if(row >= 0) {
      switch(mode) {
      case 0:
        this.selectedValue = this.labels0.get(row).toString();
        if(i == 0) {
          break;
        }
      case 1:
        this.selectedValue = this.labels1.get(row).toString();
        if(i == 0) {
          break;
        }
      case 2:
        this.selectedValue = this.labels2.get(row).toString();
        if(i == 0) {
          break;
        }
      case 3:
        this.selectedValue = this.labels3.get(row).toString();
        if(i == 0) {
          break;
        }
      case 4:
        this.selectedValue = this.labels5.get(row).toString();
        if(i == 0) {
          break;
        }
      case 5:
        this.selectedValue = this.labels4.get(row).toString();
        if(i == 0) {
          break;
        }
      case 6:
        this.selectedValue = this.labels6.get(row).toString();
        break;
      default:
        break;
      }
      this.setVisible(false);
    }
    // Saved whether or not a row was chosen, so the next dialog's loadData preselects this
    // category.
    AppSettings settings = new AppSettings();
    settings.setLogLevel(mode);
  }

  /**
   * Returns the label of the last confirmed row, or the initial value if no row was confirmed.
   */
  public String getSelectedValue() {
    return this.selectedValue;
  }

  /**
   * Returns the combo index stored at the last confirm, or 0 if confirm has not run.
   */
  public int getSelectedMode() {
    return this.selectedMode;
  }

  /**
   * Delegates to AppUtilities; called after pack so that the dialog's final size is known.
   */
  private void centerDialog() {
    AppUtilities utilities = new AppUtilities();
    utilities.keepDialogCentered(this);
  }

  /**
   * These static helpers give other classes in the package a way to run this dialog's private
   * refresh, confirm and search steps on a given instance.
   */
  static void refreshListFor(PickerDialog dialog) {
    dialog.refreshList();
  }

  static void confirmFor(PickerDialog dialog) {
    dialog.confirmSelection();
  }

  static void searchFor(PickerDialog dialog) {
    dialog.searchList();
  }

  // XOR-decodes an obfuscated string literal with a repeating five-value key
  private static String decrypt(String s) {
    // Each character is XORed with the key value for its position modulo 5; for example, position
    // 7 gives 7 mod 5 = 2 and key 77. Because XOR undoes itself, applying the method twice returns
    // the input.
    char ac[] = s.toCharArray();
    // The do-while reads ac[0] before it tests the length, so empty input must return early.
    if (ac.length == 0) return "";
    int length = ac.length;
    int i = 0;
    do {
      int keyPart;
      switch(i % 5) {
      case 0:
        keyPart = 119;
        break;
      case 1:
        keyPart = 90;
        break;
      case 2:
        keyPart = 77;
        break;
      case 3:
        keyPart = 42;
        break;
      default:
        keyPart = 93;
        break;
      }
      ac[i] = (char)(ac[i] ^ keyPart);
      i++;
    } while(i < length);
    return new String(ac);
  }
}
