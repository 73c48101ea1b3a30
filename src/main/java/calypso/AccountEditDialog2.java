package calypso;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class AccountEditDialog2 extends BaseDialog {
  public boolean saved = false;
  public boolean deleted = false;
  public String selectedKey = "";
  StoredRecord addressBook;
  String username;
  static final int MAX_ROWS=15;
  Account linkedContact;
  JPanel panel = new JPanel();
  calypso.Network.ConnectionManager network;
  JTable table = new JTable();
  calypso.Utilities.NameDocument nameDocument =new calypso.Utilities.NameDocument();
  JTextField nameField = new JTextField(nameDocument,"",8);
  JLabel headerLabel = new JLabel();
  JButton closeButton = new JButton();
  JButton saveButton = new JButton();
  String originalName ="";
  JButton deleteButton = new JButton();
  JButton removeButton = new JButton();
  JScrollPane scrollPane = new JScrollPane();
  JTable detailTable = new JTable();
  JLabel topLabel = new JLabel();
  JLabel nameCaptionLabel = new JLabel();
  JLabel linkedNameLabel = new JLabel();
  JLabel keyCaptionLabel = new JLabel();
  JLabel keySummaryLabel = new JLabel();
  GridBagLayout panelLayout = new GridBagLayout();
  GridBagLayout contentLayout = new GridBagLayout();
  private static String decode(String s) {
    char[] array = s.toCharArray();
    int i = 0;
    for (int len = array.length; i < len; i++) {
      switch (i % 5) {
      case 0:
        array[i] = (char) (array[i] ^ 0x5a);
        break;
      case 1:
        array[i] = (char) (array[i] ^ 0x4c);
        break;
      case 2:
        array[i] = (char) (array[i] ^ 0x40);
        break;
      case 3:
        array[i] = (char) (array[i] ^ 0x74);
        break;
      default:
        array[i] = (char) (array[i] ^ 0x6a);
      }
    }
    return new String(array);
  }
  public AccountEditDialog2(JFrame frame, Session session, boolean modal, String username, calypso.Network.ConnectionManager n) throws InitException {
    super(frame, session, new Dimension(450,515), modal);
    this.network=n;
    try {
      this.username=username;
      this.addressBook = new StoredRecord((Session2)session,this.username,true);
      this.addressBook.getCurrentState();
      initComponents();
      populate(session);
      pack();
    }
    catch(Exception ex){
      throw new InitException(ex.getMessage());
    }
  }
  void initComponents() throws Exception {
    this.setResizable(true);
    this.setTitle(Messages.a(170));
    this.getContentPane().setLayout(contentLayout);
    saveButton.setText(Messages.a(40));
    this.saveButton.addActionListener(new OptionalHideListener(this));
    deleteButton.setMargin(new Insets(2,2,2,2));
    deleteButton.setText(Messages.a(451));
    this.deleteButton.addActionListener(new ItemTriggerListener(this));
    removeButton.setMargin(new Insets(2,2,2,2));
    removeButton.setText(Messages.a(450));
    this.removeButton.addActionListener(new ItemRefreshListener(this));
    panel.setLayout(panelLayout);
    panel.setMaximumSize(new Dimension(500,600));
    panel.setMinimumSize(new Dimension(300,450));
    panel.setPreferredSize(new Dimension(480,515));
    closeButton.setText(Messages.a(42));
    closeButton.addActionListener(new HideOnlyListener(this));
    topLabel.setText(Messages.a(658));
    nameCaptionLabel.setText(Messages.a(176));
    linkedNameLabel.setMaximumSize(new Dimension(90, 22));
    linkedNameLabel.setMinimumSize(new Dimension(90, 22));
    linkedNameLabel.setPreferredSize(new Dimension(90, 22));
    linkedNameLabel.setText("");
    keyCaptionLabel.setText(Messages.a(452));
    keySummaryLabel.setMaximumSize(new Dimension(90, 22));
    keySummaryLabel.setMinimumSize(new Dimension(90, 22));
    keySummaryLabel.setPreferredSize(new Dimension(90, 22));
    keySummaryLabel.setText("");
    this.getContentPane().add(panel,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 2, 12, 5), 11, 72));
    panel.add(nameField,  new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 49), 212, 3));
    panel.add(headerLabel,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 9, 0, 0), 216, 24));
    panel.add(nameCaptionLabel,  new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 86, 0, 44), 72, 3));
    panel.add(keySummaryLabel,  new GridBagConstraints(2, 4, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 39, 0, 8), 67, -2));
    panel.add(keyCaptionLabel,  new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 86, 0, 44), 58, 3));
    panel.add(linkedNameLabel,  new GridBagConstraints(2, 3, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 39, 0, 8), 67, -2));
    panel.add(removeButton,  new GridBagConstraints(2, 5, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 17, 0, 8), 19, 0));
    panel.add(deleteButton,  new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 113, 0, 0), 31, 0));
    panel.add(scrollPane,  new GridBagConstraints(0, 2, 4, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 9, 0, 8), 19, -270));
    panel.add(table,  new GridBagConstraints(0, 1, 4, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 9, 0, 8), 123, -11));
    panel.add(closeButton,  new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 38, 4, 8), 13, 0));
    panel.add(saveButton,  new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(9, 13, 4, 0), 0, 0));
    scrollPane.getViewport().add(detailTable, null);
    table.setFont(new java.awt.Font(decode(""), 1, 12));
    table.setForeground(new java.awt.Color(100, 102, 156));
    table.setDoubleBuffered(true);
    table.setMaximumSize(new Dimension(350, 300));
    table.setPreferredSize(new Dimension(350, 300));
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table.setGridColor(new java.awt.Color(212, 208, 200));
    table.setRowHeight(22);
    table.setBackground(new java.awt.Color(206, 207, 206));
    table.setRowSelectionAllowed(false);
    table.setShowHorizontalLines(false);
    table.setShowVerticalLines(false);
    table.setCellSelectionEnabled(false);
    table.setColumnSelectionAllowed(false);
    table.setRowSelectionAllowed(false);
    table.setEnabled(false);
    detailTable.setEnabled(false);
    this.addWindowListener(new AccountEditWindowListener(this));
  }
  private void populate(Session session) throws InitException {
    Vector linkList;
    boolean getInfo;
    String hexstr;
    try {
      DefaultTableModel model = (DefaultTableModel)detailTable.getModel();
      model.setColumnIdentifiers(new String[] {Messages.a(455), Messages.a(454),Messages.a(453), Messages.a(456)});
      TableColumn tableColumn0 = detailTable.getColumnModel().getColumn(0);
      TableColumn tableColumn1 = detailTable.getColumnModel().getColumn(1);
      TableColumn tableColumn2 = detailTable.getColumnModel().getColumn(2);
      TableColumn tableColumn3= detailTable.getColumnModel().getColumn(3);
      tableColumn0.setPreferredWidth(120);
      tableColumn1.setPreferredWidth(120);
      tableColumn2.setPreferredWidth(118);
      tableColumn3.setPreferredWidth(118);
      originalName = addressBook.getOriginalName();
      Vector rows = addressBook.getDetailRows();
      int i = 0;
      // alternates between the bounds check and adding a row; after the last row the link details are filled in
      getInfo=(AbstractNodeSession.mode==0);
      while (true) {
        if (getInfo) {
          if (i >= rows.size()) {
            linkList = null;
            Vector values = addressBook.getArgs(); 
            if(values.size()>0){     
              for(int j=0;j<values.size();j++){
                linkList = (Vector<Object>)values.get(j); 
              }
              linkedNameLabel.setText(linkList.get(0).toString());
              linkedContact=new Account((Session2)session,linkList.get(1).toString(),username);
              linkedContact.loadInfo();
            }
            else{
              removeButton.setEnabled(false);
            }
            addressBook.stopRunning();
            hexstr="";
            String rc="";
            try{
              hexstr=network.fetchValue(username); 
            }    
            catch(Exception ex){
              if(AppState.isVerboseEnabled()){
                System.out.println(decode("")+ex.toString());
              }
            }
            linked: {
              if(hexstr!="") {
                try{
                  SyncRecord m=new SyncRecord((Session2)session,hexstr);
                  m.getCurrentState();
                  rc=m.getSummaryText();
                  if(rc.equals("")) rc=calypso.Utilities.AppUtilities.toHexUpper(hexstr);
                  selectedKey=hexstr;
                  break linked;
                }
                catch(InitException ex){
                  if(AbstractNodeSession.mode==0) break linked;
                }
              }
              deleteButton.setEnabled(false);
            }
            keySummaryLabel.setText(rc.trim());
            detailTable.moveColumn(1,3);   
            break;
          }
          getInfo = false;
        }
        else{
          model.addRow((Vector)rows.get(i));
          i++;
          getInfo = true;
        }
      }
    }
    catch(Exception ex){
      throw new InitException(ex.getMessage());
    }
    fillTable(addressBook);
  }
  private boolean validateInput() {
    String name = nameField.getText().toString();
    if(!calypso.Security.InputValidator.isValidPassword(name)){
      JOptionPane.showMessageDialog(this,Messages.a(350),Messages.a(351),JOptionPane.ERROR_MESSAGE);
      return false;
    }
    try{
      Vector row = new Vector<Vector>();
      Vector context = addressBook.getContext();
      for(int i=0;i<context.size();i++){
        row=(Vector)context.get(i);
        if(row.get(0).toString().toLowerCase().compareTo(name.toLowerCase())==0){
          if(originalName.toLowerCase().compareTo(name.toLowerCase())!=0) {
            JOptionPane.showMessageDialog(this,Messages.a(352),Messages.a(353),JOptionPane.ERROR_MESSAGE);
            return false;
          }
        }
      }
      addressBook.bindName(name);
      if(addressBook.runUpdateCheck(network)) {
        saved=true;
        if(AbstractNodeSession.mode==0) return true;
      }
      JOptionPane.showMessageDialog(this,Messages.a(354),Messages.a(355),JOptionPane.ERROR_MESSAGE);
      return false;
    }
    catch(InitException ex){
      JOptionPane.showMessageDialog(this,ex.getMessage(),Messages.a(355),JOptionPane.ERROR_MESSAGE); 
      return true;
    }
  }   
  private void removeLink() {
    this.setBusy(true);
    try{
      if(linkedContact.unregister(network) == true){ 
        removeButton.setEnabled(false);
        deleted=true;
        linkedNameLabel.setText("");
        deleteButton.setEnabled(false);
        keySummaryLabel.setText("");
        if(AbstractNodeSession.mode!=0) {
          JOptionPane.showMessageDialog(this,Messages.a(492),Messages.a(493),JOptionPane.ERROR_MESSAGE);
        }
      }
      else{
        JOptionPane.showMessageDialog(this,Messages.a(492),Messages.a(493),JOptionPane.ERROR_MESSAGE);
      }
    }
    catch(InitException ex){
      if(AppState.isVerboseEnabled()){
        System.out.println(decode(""));
      }
    }
    this.setBusy(false);
  }
  private void unlinkSelected() {
    this.setBusy(true);
    try {
      if(selectedKey!=null&&!selectedKey.equals("")){
        if(linkedContact.verify(selectedKey,network)){
          deleteButton.setEnabled(false);
          keySummaryLabel.setText("");
          if(AbstractNodeSession.mode!=0) {
            JOptionPane.showMessageDialog(this,Messages.a(490),Messages.a(491),JOptionPane.ERROR_MESSAGE);
          }
        }
        else{ 
          JOptionPane.showMessageDialog(this,Messages.a(490),Messages.a(491),JOptionPane.ERROR_MESSAGE);
        }        
      }
    }
    catch(Exception ex){
      if(AppState.isVerboseEnabled()){
        System.out.println(decode(""));
      }
    }
    this.setBusy(false);
  }
  private void fillTable(StoredRecord record) {
    Vector contents = record.getResults();
    Object headerText=((Vector<Object>)contents.get(0)).remove(0); 
    Object nameText=((Vector<Object>)contents.get(1)).remove(0);
    nameField.setText(nameText.toString());
    headerLabel.setText(headerText.toString()); 
    DefaultTableModel model = new DefaultTableModel(((Vector<Object>)contents.get(0)).size(),2);
    model.setColumnCount(0);
    model.addColumn("",(Vector)contents.get(0));
    model.addColumn("",(Vector)contents.get(1));
    table.setModel(model);
    ((DefaultTableModel)table.getModel()).fireTableStructureChanged();
  }
  
  private void setBusy(boolean b){
    if(b){
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      if(AbstractNodeSession.mode==0) return;
    }
    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
  static boolean validate(AccountEditDialog2 dialog){
    return dialog.validateInput();
  }
  static void unlinkFrom(AccountEditDialog2 dialog){
    dialog.unlinkSelected();
  }
  static void removeFrom(AccountEditDialog2 dialog){
    dialog.removeLink();
  }
}
