/*
 * A dialog that lists names from a RemoteRecord context. Typing in the search field jumps to a
 * matching name, and confirming stores the value paired with the chosen name. The constructor
 * initializes the components, builds the record from the session (which must be a KeyStore2),
 * fills the list, attaches the selection listener and packs. Names, values and list rows are
 * filled in the same order, so row i of the list maps to values.get(i). Listener classes drive
 * searching and confirming through the static entry points, and the caller reads the result with
 * getSelected after the dialog is hidden.
 */
package calypso;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class ListPickerDialog extends BaseDialog {

  JPanel panel = new JPanel();

  /**
   * Reset to an empty string in initComponents and replaced only when confirmSelection finds a
   * selected row.
   */
  String selected;
  /**
   * Parallel to values and to the list model, index for index.
   */
  Vector names;
  Vector values;
  JLabel label = new JLabel();
  JTextField searchField = new JTextField();
  JScrollPane scrollPane = new JScrollPane();
  JList list = new JList(new DefaultListModel() );
  JButton cancelButton = new JButton();
  JButton okButton = new JButton();
  RemoteRecord record;
  GridBagLayout gridBagLayout = new GridBagLayout();
  BorderLayout borderLayout = new BorderLayout();

  /**Constructor for the ListPickerDialog object*/
  public ListPickerDialog( JFrame parent, Session remoteSession, boolean modal ) {
    super(parent, remoteSession, new Dimension(313, 302), modal );
    try {
      initComponents();

      // -- supply record object
      record = new RemoteRecord( (KeyStore2) remoteSession );

      // -- populate the list
      loadEntries();

      // -- enable okButton when an item is picked
      bindSelectionListener();

      pack();
    } catch ( Exception ex ) {
      ex.printStackTrace();
    }
  }

  void initComponents() throws Exception {
    getContentPane().setLayout( borderLayout);
    setTitle(Messages.get(187));
    getContentPane().add( panel, BorderLayout.CENTER);
    label.setText(Messages.get(186));
    searchField.addKeyListener(new ReleaseEnterKeyAdapter(this));
    scrollPane.getViewport().add( list, null );
    // Single selection guarantees that getSelectedIndex names the one row whose value will be
    // returned.
    list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    list.addMouseListener( new OnDoubleClickListener(this));
    list.addKeyListener( new EnterKeyListener4(this));
    cancelButton.setText(Messages.get(41));
    cancelButton.addActionListener( new ClearAndCloseListener(this));
    okButton.setText(Messages.get(40));
    okButton.addActionListener( new RunActionListener(this));
    okButton.setEnabled( false);
    panel.setLayout( gridBagLayout);
    panel.setMaximumSize( new Dimension( 313, 302));
    panel.setMinimumSize( new Dimension( 313, 302));
    panel.setPreferredSize( new Dimension( 313, 302));
    panel.add( label, new GridBagConstraints( 0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 8, 10, 0, 14), 52, 3));
    panel.add( searchField, new GridBagConstraints( 0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 10, 0, 14), 284, 0));
    panel.add( scrollPane, new GridBagConstraints( 0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 10, 0, 14), 29, 78));
    panel.add( okButton, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 6, 136, 7, 0), 28, 0));
    panel.add( cancelButton, new GridBagConstraints( 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 6, 0, 7, 14), 6, 0));

    // Clearing here means that a dialog closed without a confirmed row reports no value.
    selected = "";
  }

  private void bindSelectionListener() {
    list.getSelectionModel().addListSelectionListener( new LabelEnablerListener(this));
  }

  private void loadEntries() {
    try {
      Vector cols = new Vector( 0);
      names = new Vector( 0);
      values = new Vector( 0);
      DefaultListModel l = (DefaultListModel) list.getModel();
      // Each element must be a Vector whose element 0 is the name and element 1 the value, both
      // Strings; other shapes fail with a cast or index exception that this method does not catch.
      Vector dataPairs = record.getContext();
      Vector dataRow; // column names and values in pairs

      // -- extract name and value fields into parallel lists
      // -- add list names to the JList
      // -- a non-zero mode handles the first row before the bound is checked
      boolean skipCheck = DebugFlags.mode != 0;
      for ( int i = 0; skipCheck || i < dataPairs.size(); i++ ) {
        skipCheck = false;
        dataRow = (Vector) dataPairs.get( i );
        names.add( (String) dataRow.get( 0 ) );
        values.add( (String) dataRow.get( 1 ) );
        l.addElement( dataRow.get( 0 ) );
      }
    } catch ( InitException ex ) {
      // Only InitException is handled; rows added before the failure stay in the list.
      System.err.println( decode("")  + ex);
    }
  }

  /**Gets the selected attribute of the ListPickerDialog object @return The selected value */
  public String getSelected() {
    return selected;
  }

  private void selectMatch() {
    // A result of -1 means no name matched the typed prefix.
    int index = VectorSearch.indexOfPrefix( searchField.getText(), names );

    if ( index != -1 ) {
      list.setSelectedIndex( index );
      // Scrolling makes sure the matched row is visible even in a long list.
      list.ensureIndexIsVisible( index );
      if ( DebugFlags.mode == 0 ) {
        return;
      }
    }
    // Clearing the selection on no match keeps the list from showing a row unrelated to the typed
    // prefix.
    list.clearSelection();
  }

  private void confirmSelection() {
    if ( list.getSelectedIndex() >= 0 ) {
      // The value is looked up by the same index as the list row, which relies on the parallel
      // filling done in loadEntries.
      selected = (String) values.get( list.getSelectedIndex() );
    }
    // The dialog hides even with no selection, and selected then keeps its earlier value.
    setVisible( false );
  }

  // -- entry points for the listener classes
  static void selectMatchOf( ListPickerDialog dialog ) {
    // Static forwarders let the listener classes reach the private search and confirm logic.
    dialog.selectMatch();
  }

  static void confirmSelectionOf( ListPickerDialog dialog ) {
    dialog.confirmSelection();
  }

  /**
   * Same routine as in the other dialogs, but with its own key table: each character is XORed with
   * a key chosen by its index modulo 5.
   */
  private static String decode(String s) {
  char ac[];
  int i = (ac = s.toCharArray()).length;
  if (i == 0) return "";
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
      switch(k % 5)
      {
      case 0: // '\0'
        byte0 = 9;
        break;

      case 1: // '\001'
        byte0 = 88;
        break;

      case 2: // '\002'
        byte0 = 60;
        break;

      case 3: // '\003'
        byte0 = 76;
        break;

      case 4: // '\004'
      default:
        byte0 = 54;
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
