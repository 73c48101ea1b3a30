package calypso.tools.nvision;

import calypso.Messages;
import calypso.Session2;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Edits records: the record's name (type) and alias (edit) combos, the
 * record's fields in the result table and its rows in the editor panel.
 * The alias is renamed through the <code>RenameDialog</code>.
 */
public class RecordEditDialog extends JDialog implements ChangeCallback {

  static int skipFlag;

  /** Longest alias the alias field takes (the rename dialog's limit). */
  static final int MAX_VALUE_LENGTH = 20;

  Session2 dataSource;
  Vector records;
  Vector entryValues = new Vector(0);
  boolean loading = false;
  boolean refreshing = false;
  boolean modified = false;

  NVisionEditorPanel editor;
  JPanel topPanel = new JPanel(new GridLayout(2, 2));
  JPanel centerPanel = new JPanel(new BorderLayout());
  JPanel buttonPanel = new JPanel(new FlowLayout());
  JComboBox typeCombo = new JComboBox();
  JComboBox editCombo = new JComboBox();
  JTextField searchField = new JTextField(12);
  JButton searchButton = new JButton(Messages.get(9130));
  LimitedEditTableModel resultModel = new LimitedEditTableModel();
  ResultTable resultTable = new ResultTable(this, resultModel);
  JButton saveEntryButton = new JButton(Messages.get(9131));
  JButton saveAllButton = new JButton(Messages.get(9132));
  JButton renameButton = new JButton(Messages.get(9133));
  JButton reloadButton = new JButton(Messages.get(9134));
  JButton helpButton = new JButton(Messages.get(9135));
  JButton closeButton = new JButton(Messages.get(9136));

  public RecordEditDialog(Frame owner, Session2 dataSource, Vector records, int mode) {
    super(owner, true);
    this.dataSource = dataSource;
    this.records = records;
    editor = new NVisionEditorPanel(records, "", "", dataSource, mode);
    editor.addListener(this);
    fillCombos();
    layoutComponents();
    registerListeners();
    pack();
    setLocationRelativeTo(owner);
    if (typeCombo.getItemCount() > 0) {
      typeCombo.setSelectedIndex(0);
    }
    setButtonsOf(this, false);
  }

  private void fillCombos() {
    refreshing = true;
    typeCombo.removeAllItems();
    editCombo.removeAllItems();
    entryValues.clear();
    for (int i = 0; i < records.size(); i++) {
      Vector row = (Vector)records.get(i);
      typeCombo.addItem(row.get(0).toString());
      editCombo.addItem(row.get(1).toString());
      entryValues.add(row.get(1).toString());
    }
    editCombo.setEditable(true);
    refreshing = false;
  }

  private void layoutComponents() {
    topPanel.add(typeCombo);
    topPanel.add(editCombo);
    topPanel.add(searchField);
    topPanel.add(searchButton);
    resultModel.setColumnCount(2);
    resultTable.setPreferredScrollableViewportSize(new Dimension(260, 80));
    centerPanel.add(new JScrollPane(resultTable), BorderLayout.NORTH);
    centerPanel.add(editor, BorderLayout.CENTER);
    buttonPanel.add(saveEntryButton);
    buttonPanel.add(saveAllButton);
    buttonPanel.add(renameButton);
    buttonPanel.add(reloadButton);
    buttonPanel.add(helpButton);
    buttonPanel.add(closeButton);
    getContentPane().add(topPanel, BorderLayout.NORTH);
    getContentPane().add(centerPanel, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
  }

  private void registerListeners() {
    typeCombo.addActionListener(new ComboTextListener(this));
    typeCombo.addActionListener(new ComboSelectionListener(this));
    editCombo.addActionListener(new ComboEditListener(this));
    editCombo.addMouseListener(new MouseHoldListener(this));
    typeCombo.addMouseListener(new MouseReleaseListener(this));
    JTextField editField = (JTextField)editCombo.getEditor().getEditorComponent();
    editField.addActionListener(new ComboActionListener(this));
    editField.getDocument().addDocumentListener(new DocumentEditListener(this));
    searchField.addKeyListener(new KeyPressListener(this));
    searchField.getDocument().addDocumentListener(new DocumentChangeListener(this));
    searchButton.addActionListener(new LoadActionListener(this));
    resultModel.addTableModelListener(new TableChangeListener(this));
    resultModel.addTableModelListener(new TableEditListener(this));
    saveEntryButton.addActionListener(new ExecuteActionListener(this));
    saveAllButton.addActionListener(new ConfirmActionListener(this));
    renameButton.addActionListener(new ExportActionListener(this));
    reloadButton.addActionListener(new SaveActionListener(this));
    helpButton.addActionListener(new ImportActionListener(this));
    closeButton.addActionListener(new HideActionListener(this));
    addWindowListener(new WindowOpenFocusListener(this));
  }

  /** Keeps the save buttons in step with the editor panel's edit state. */
  public void onChange(boolean changed) {
    setButtonsOf(this, changed || modified);
  }

  void markModified() {
    int index = typeCombo.getSelectedIndex();
    if (index != -1) {
      String value = editCombo.getEditor().getItem().toString().trim();
      entryValues.setElementAt(value, index);
      ((Vector)records.get(index)).setElementAt(value, 1);
    }
    modified = true;
    setButtonsOf(this, true);
  }

  public boolean isModified() {
    return modified || editor.isModified();
  }

  static boolean validateValueOf(RecordEditDialog d, String value, int index) {
    String text = value.trim();
    if (text.length() == 0 || text.length() > MAX_VALUE_LENGTH) {
      showErrorOf(d, d.getTitle(), Messages.get(9137));
      return false;
    }
    for (int i = 0; i < d.entryValues.size(); i++) {
      if (i != index && d.entryValues.get(i).toString().equals(text)) {
        showErrorOf(d, d.getTitle(), Messages.get(9138));
        return false;
      }
    }
    return true;
  }

  static void loadBottomOf(RecordEditDialog d) {
    int index = d.typeCombo.getSelectedIndex();
    if (index != -1 && index < d.editor.nameCombo.getItemCount()) {
      d.editor.nameCombo.setSelectedIndex(index);
    }
  }

  static void updateTooltipOf(RecordEditDialog d, String text) {
    d.typeCombo.setToolTipText(text);
  }

  static void clearRightOf(RecordEditDialog d) {
    d.resultModel.setRowCount(0);
  }

  static void loadRightRowsOf(RecordEditDialog d, String name) {
    clearRightOf(d);
    for (int i = 0; i < d.records.size(); i++) {
      Vector row = (Vector)d.records.get(i);
      if (row.get(0).toString().trim().equals(name)) {
        for (int j = 0; j < row.size(); j++) {
          Vector field = new Vector(2);
          field.add(new Integer(j));
          field.add(row.get(j));
          d.resultModel.addRow(field);
        }
      }
    }
    d.resultModel.setEditableRows(0);
  }

  static void setBusyOf(RecordEditDialog d, boolean busy) {
    d.setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
  }

  static boolean saveAllOf(RecordEditDialog d) {
    if (d.editor.isModified() && !saveEntryOf(d)) {
      return false;
    }
    d.modified = false;
    return true;
  }

  static void showErrorOf(RecordEditDialog d, String title, String message) {
    JOptionPane.showMessageDialog(d, message, title, JOptionPane.ERROR_MESSAGE);
  }

  static String lookupValue(RecordEditDialog d, String key, String defaultValue) {
    String value = Messages.lookup(key);
    return value.length() > 0 ? value : defaultValue;
  }

  static void setButtonsOf(RecordEditDialog d, boolean enabled) {
    d.saveEntryButton.setEnabled(enabled);
    d.saveAllButton.setEnabled(enabled);
  }

  static boolean saveEntryOf(RecordEditDialog d) {
    d.editor.save();
    return !d.editor.isModified();
  }

  static void logInfoOf(RecordEditDialog d, String text) {
    System.err.println(text);
  }

  static void editEntryOf(RecordEditDialog d) {
    int index = d.typeCombo.getSelectedIndex();
    if (index == -1) {
      return;
    }
    RenameDialog rename = new RenameDialog(d, d.dataSource, d.entryValues.get(index).toString());
    rename.setVisible(true);
    if (rename.isModified()) {
      String value = rename.getCurrentValue();
      d.refreshing = true;
      d.entryValues.setElementAt(value, index);
      ((Vector)d.records.get(index)).setElementAt(value, 1);
      d.editCombo.removeItemAt(index);
      d.editCombo.insertItemAt(value, index);
      d.editCombo.setSelectedIndex(index);
      d.refreshing = false;
    }
    rename.dispose();
  }

  static void openHelpOf(RecordEditDialog d) {
    JOptionPane.showMessageDialog(d, Messages.get(9139), d.getTitle(), JOptionPane.INFORMATION_MESSAGE);
  }

  static void setAddOf(RecordEditDialog d, boolean enabled) {
    d.searchButton.setEnabled(!enabled);
    d.renameButton.setEnabled(enabled);
  }

  static void searchOf(RecordEditDialog d) {
    String text = d.searchField.getText().trim();
    for (int i = 0; i < d.typeCombo.getItemCount(); i++) {
      if (d.typeCombo.getItemAt(i).toString().indexOf(text) != -1
          || d.entryValues.get(i).toString().indexOf(text) != -1) {
        d.typeCombo.setSelectedIndex(i);
        setAddOf(d, true);
        return;
      }
    }
    setAddOf(d, true);
  }

  static void loadSubItemsOf(RecordEditDialog d) {
    d.editor.reload();
  }
}
