package calypso;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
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

public class ItemPickerDialog2 extends BaseDialog {
  JPanel panel = new JPanel();
  String selectedName;
  Vector names;
  Vector values;
  JLabel searchLabel = new JLabel();
  JTextField searchField = new JTextField();
  JScrollPane listScroll = new JScrollPane();
  JList list = new JList<Object>(new DefaultListModel());
  StoredRecord addressBook;
  BorderLayout borderLayout = new BorderLayout();
  GridBagLayout gridLayout = new GridBagLayout();
  JPanel buttonPanel = new JPanel();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  FlowLayout flowLayout = new FlowLayout();
  private static String decode(String s) {
    char[] array = s.toCharArray();
    int i = 0;
    for (int len = array.length; i < len; i++) {
      switch (i % 5) {
      case 0:
        array[i] = (char) (array[i] ^ 0x2b);
        break;
      case 1:
        array[i] = (char) (array[i] ^ 0x32);
        break;
      case 2:
        array[i] = (char) (array[i] ^ 0x50);
        break;
      case 3:
        array[i] = (char) (array[i] ^ 0x6f);
        break;
      default:
        array[i] = (char) (array[i] ^ 0x24);
      }
    }
    return new String(array);
  }
  public ItemPickerDialog2(JFrame frame, Session session, boolean modal) throws InitException {
    super(frame, session, new Dimension(313, 302), modal);
    try {
      initComponents();
      addressBook = new StoredRecord((Session2)session);
      loadItems();
      pack();
      styleWindow();
      addListeners();
    }
    catch(Exception ex){
      throw new InitException(ex.toString());
    }
  }
  void initComponents() throws Exception {
    this.setResizable(true);
    this.getContentPane().setLayout(borderLayout);
    this.setTitle(Messages.a(179));
    okButton.setText(Messages.a(40));
    this.okButton.addActionListener(new ActionTriggerListener(this));
    okButton.setEnabled(false);
    cancelButton.setText(Messages.a(41));
    this.cancelButton.addActionListener(new ResetAndHideListener(this));
    buttonPanel.setLayout(flowLayout);
    flowLayout.setAlignment(FlowLayout.RIGHT);
    this.getContentPane().add(panel, BorderLayout.CENTER);
    searchLabel.setText(Messages.a(178));
    this.searchField.addKeyListener(new ArrowKeyListener(this));
    listScroll.getViewport().add(list, null);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.list.addMouseListener(new ItemPickerDoubleClickListener(this));
    this.list.addKeyListener(new EnterKeyListener2(this));
    panel.setLayout(gridLayout);
    panel.setMaximumSize(new Dimension(313, 302));
    panel.setMinimumSize(new Dimension(313, 302));
    panel.setPreferredSize(new Dimension(313, 302));
    panel.add(searchLabel,  new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 10, 0, 12), 53, 3));
    panel.add(searchField,  new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 12), 285, 0));
    panel.add(listScroll,  new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 12), 30, 80));
    panel.add(buttonPanel,  new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 12), 50, 0));
    buttonPanel.add(okButton, null);
    buttonPanel.add(cancelButton, null);
    selectedName="";
  }
  private void addListeners(){
    list.getSelectionModel().addListSelectionListener(new ListSelectionEnabler(this));
  }
  private void loadItems() throws InitException {
    Vector v;
    names = new Vector<Object>(0);
    values = new Vector<Object>(0);
    DefaultListModel model=((DefaultListModel)list.getModel());
    Vector context = addressBook.getContext();
    int i = 0;
    // alternates between the bounds check and adding an entry
    boolean checkBounds = (AbstractNodeSession.mode==0);
    while (true) {
      if (checkBounds) {
        if (i >= context.size()) {
          return;
        }
        checkBounds = false;
        continue;
      }
      v = (Vector<Object>)context.get(i);
      names.add((String)v.get(0));
      values.add((String)v.get(1));  
      model.addElement(v.get(0));
      i++;
      checkBounds = true;
    }
  }
  public String getSelectedName(){
    return selectedName;
  }
  private void search(){
    int index=VectorSearch.indexOfPrefix(searchField.getText(),names);
    if(index!=-1){
      list.setSelectedIndex(index);
      list.ensureIndexIsVisible(index);
      if(AbstractNodeSession.mode==0) return;
    }
    list.clearSelection();
  }
  private void confirmSelection(){
    if(list.getSelectedIndex()>=0){
      selectedName =(String)values.get(list.getSelectedIndex());
      this.setVisible(false); 
    }
  }
  private void styleWindow(){
    calypso.Utilities.AppUtilities util = new calypso.Utilities.AppUtilities();
    util.keepDialogCentered(this); 
  }
  void onOkAction(ActionEvent event){
    
  }
  void onCancelAction(ActionEvent event){
    
  }
  static void confirm(ItemPickerDialog2 dialog){
    dialog.confirmSelection();
  }
  static void  searchFrom(ItemPickerDialog2 dialog){
    dialog.search();
  }
}
