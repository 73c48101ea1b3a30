package calypso;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import calypso.Configuration.AppConfig;
import calypso.Network.ConnectionManager;
import calypso.Network.MessageQueue;
import calypso.Network.NetworkConfig;
import calypso.Network.NetworkException;
import calypso.Network.Dialogs.NetworkListDialog;
import calypso.Network.Dialogs.NetworkSettingsDialog;
import calypso.Network.Dialogs.OwnerDialog;
import calypso.Network.Dialogs.ProgressDialog;
import calypso.Network.Dialogs.ProgressDialog2;
import calypso.Network.Dialogs.TableInfoDialog;
import calypso.Network.Dialogs.TransferDialog;
import calypso.Network.Dialogs.UpgradeDialog;
import calypso.Network.Sockets.UdpListener;
import calypso.Security.SecurityMonitor;
import calypso.Security.TimeoutDialog;
import calypso.database.StartupProgressThread;
import calypso.tools.connection.ConnectionDialog;
import calypso.tools.connection.ConnectionDialog2;
import calypso.tools.connection.ServerSelectionDialog;
import calypso.tools.database.DatabaseDialog;
import calypso.tools.ldap.LdapConnectionPanel;
import calypso.tools.ldap.LdapResultEvent;
import calypso.tools.ldap.LdapSettingsDialog;
import calypso.tools.ldap.ResultListener;
import calypso.tools.nvision.RecordEditDialog;
import calypso.tools.reports.ReportDialog;
import calypso.tools.wizard.MainWindow;
import calypso.tools.wizard.WizardDialog;

public class MainFrame extends JFrame implements StateHandler, NodeSelectionListener, NodeMouseListener, PopupMenuFactory, ActionTable.RowListener {
  public DatabaseConnection config;
  public DatabaseConnection options;
  public ConnectionManager connectionManager;
  NavigationTree navigationTree;
  JPanel contentPane;
  JSplitPane splitPane = new JSplitPane();
  JScrollPane treeScrollPane = new JScrollPane();
  JScrollPane tableScrollPane = new JScrollPane();
  ActionTable table = new ActionTable(this);
  JMenuBar menuBar = new JMenuBar();
  JMenu menuFile = new JMenu();
  JMenu menuUsers = new JMenu();
  JMenu menuDialogs = new JMenu();
  JMenu menuNetwork = new JMenu();
  JMenu menuTools = new JMenu();
  JMenu menuConfig = new JMenu();
  JMenu menuHelp = new JMenu();
  JMenuItem menuFileExit = new JMenuItem();
  JMenuItem menuHelpAbout = new JMenuItem();
  JMenuItem menuNetworkSettings = new JMenuItem();
  JMenuItem menuNetworkOwner = new JMenuItem();
  JMenuItem menuNetworkTransfer = new JMenuItem();
  JMenuItem menuNetworkProgress = new JMenuItem();
  JMenuItem menuNetworkTags = new JMenuItem();
  JMenuItem menuNetworkUnits = new JMenuItem();
  JMenuItem menuNetworkUpgrade = new JMenuItem();
  JMenuItem menuToolsLdapSettings = new JMenuItem();
  JMenuItem menuToolsLdapLookup = new JMenuItem();
  JMenuItem menuToolsEntries = new JMenuItem();
  JMenuItem menuToolsSend = new JMenuItem();
  JMenuItem menuToolsServers = new JMenuItem();
  JMenuItem menuToolsDatabase = new JMenuItem();
  JMenuItem menuToolsReport = new JMenuItem();
  JMenuItem menuToolsRecords = new JMenuItem();
  JMenuItem menuToolsExport = new JMenuItem();
  JMenuItem menuToolsWizard = new JMenuItem();
  JMenuItem menuUsersCreate = new JMenuItem();
  JMenuItem menuUsersProperties = new JMenuItem();
  JMenuItem menuUsersRecord = new JMenuItem();
  JMenuItem menuUsersEdit = new JMenuItem();
  JMenuItem menuUsersEntries = new JMenuItem();
  JMenuItem menuUsersProfile = new JMenuItem();
  JMenuItem menuUsersPassword = new JMenuItem();
  JMenuItem menuUsersChangePassword = new JMenuItem();
  JMenuItem menuDialogsItemPicker = new JMenuItem();
  JMenuItem menuDialogsEntrySelect = new JMenuItem();
  JMenuItem menuDialogsListPicker = new JMenuItem();
  JMenuItem menuDialogsPicker = new JMenuItem();
  JMenuItem menuDialogsListSearch = new JMenuItem();
  JMenuItem menuDialogsSearch = new JMenuItem();
  JMenuItem menuDialogsSelection = new JMenuItem();
  JMenuItem menuDialogsUnitJobs = new JMenuItem();
  JMenuItem menuDialogsFilter = new JMenuItem();
  JMenuItem menuDialogsEntry = new JMenuItem();
  JMenuItem menuDialogsDelete = new JMenuItem();
  JMenuItem menuDialogsCache = new JMenuItem();
  JMenuItem menuConfigTimeout = new JMenuItem();
  JMenuItem menuConfigPassword = new JMenuItem();
  boolean changed;
  boolean unlocking;
  AppConfig appConfig;
  SecurityMonitor securityMonitor;
  StartupProgressThread exitThread;
  MessageQueue messageQueue = new MessageQueue();
  UdpListener udpListener;

  public MainFrame() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    contentPane = (JPanel) getContentPane();
    contentPane.setLayout(new BorderLayout());
    setSize(new Dimension(800, 600));
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new MainFrame_this_windowAdapter(this));
    tableScrollPane.getViewport().add(table);
    splitPane.setLeftComponent(treeScrollPane);
    splitPane.setRightComponent(tableScrollPane);
    splitPane.setDividerLocation(250);
    contentPane.add(splitPane, BorderLayout.CENTER);
    jbInitMenus();
    setJMenuBar(menuBar);
  }

  void jbInitMenus() {
    menuFile.setText(Messages.get(2001));
    menuUsers.setText(Messages.get(2002));
    menuDialogs.setText(Messages.get(2003));
    menuNetwork.setText(Messages.get(2004));
    menuNetworkSettings.setText(Messages.get(2401));
    menuNetworkSettings.addActionListener(new MainFrame_menuNetworkSettings_actionAdapter(this));
    menuNetworkOwner.setText(Messages.get(2402));
    menuNetworkOwner.addActionListener(new MainFrame_menuNetworkOwner_actionAdapter(this));
    menuNetworkTransfer.setText(Messages.get(2403));
    menuNetworkTransfer.addActionListener(new MainFrame_menuNetworkTransfer_actionAdapter(this));
    menuNetworkProgress.setText(Messages.get(2404));
    menuNetworkProgress.addActionListener(new MainFrame_menuNetworkProgress_actionAdapter(this));
    menuNetworkTags.setText(Messages.get(2405));
    menuNetworkTags.addActionListener(new MainFrame_menuNetworkTags_actionAdapter(this));
    menuNetworkUnits.setText(Messages.get(2406));
    menuNetworkUnits.addActionListener(new MainFrame_menuNetworkUnits_actionAdapter(this));
    menuNetworkUpgrade.setText(Messages.get(2407));
    menuNetworkUpgrade.addActionListener(new MainFrame_menuNetworkUpgrade_actionAdapter(this));
    menuToolsLdapSettings.setText(Messages.get(2408));
    menuToolsLdapSettings.addActionListener(new MainFrame_menuToolsLdapSettings_actionAdapter(this));
    menuToolsLdapLookup.setText(Messages.get(2409));
    menuToolsLdapLookup.addActionListener(new MainFrame_menuToolsLdapLookup_actionAdapter(this));
    menuNetwork.add(menuNetworkSettings);
    menuNetwork.add(menuNetworkOwner);
    menuNetwork.add(menuNetworkTransfer);
    menuNetwork.add(menuNetworkProgress);
    menuNetwork.add(menuNetworkTags);
    menuNetwork.add(menuNetworkUnits);
    menuNetwork.add(menuNetworkUpgrade);
    menuTools.add(menuToolsLdapSettings);
    menuTools.add(menuToolsLdapLookup);
    menuTools.setText(Messages.get(2005));
    menuToolsEntries.setText(Messages.get(9160));
    menuToolsEntries.addActionListener(new MainFrame_menuToolsEntries_actionAdapter(this));
    menuToolsSend.setText(Messages.get(9161));
    menuToolsSend.addActionListener(new MainFrame_menuToolsSend_actionAdapter(this));
    menuToolsServers.setText(Messages.get(9162));
    menuToolsServers.addActionListener(new MainFrame_menuToolsServers_actionAdapter(this));
    menuToolsDatabase.setText(Messages.get(9163));
    menuToolsDatabase.addActionListener(new MainFrame_menuToolsDatabase_actionAdapter(this));
    menuToolsReport.setText(Messages.get(9164));
    menuToolsReport.addActionListener(new MainFrame_menuToolsReport_actionAdapter(this));
    menuToolsRecords.setText(Messages.get(9165));
    menuToolsRecords.addActionListener(new MainFrame_menuToolsRecords_actionAdapter(this));
    menuToolsExport.setText(Messages.get(9166));
    menuToolsExport.addActionListener(new MainFrame_menuToolsExport_actionAdapter(this));
    menuToolsWizard.setText(Messages.get(9167));
    menuToolsWizard.addActionListener(new MainFrame_menuToolsWizard_actionAdapter(this));
    menuTools.add(menuToolsEntries);
    menuTools.add(menuToolsSend);
    menuTools.add(menuToolsServers);
    menuTools.add(menuToolsDatabase);
    menuTools.add(menuToolsReport);
    menuTools.add(menuToolsRecords);
    menuTools.add(menuToolsExport);
    menuTools.add(menuToolsWizard);
    menuUsersCreate.setText(Messages.get(9301));
    menuUsersCreate.addActionListener(new MainFrame_menuUsersCreate_actionAdapter(this));
    menuUsers.add(menuUsersCreate);
    menuUsersProperties.setText(Messages.get(9302));
    menuUsersProperties.addActionListener(new MainFrame_menuUsersProperties_actionAdapter(this));
    menuUsers.add(menuUsersProperties);
    menuUsersRecord.setText(Messages.get(9303));
    menuUsersRecord.addActionListener(new MainFrame_menuUsersRecord_actionAdapter(this));
    menuUsers.add(menuUsersRecord);
    menuUsersEdit.setText(Messages.get(9304));
    menuUsersEdit.addActionListener(new MainFrame_menuUsersEdit_actionAdapter(this));
    menuUsers.add(menuUsersEdit);
    menuUsersEntries.setText(Messages.get(9305));
    menuUsersEntries.addActionListener(new MainFrame_menuUsersEntries_actionAdapter(this));
    menuUsers.add(menuUsersEntries);
    menuUsersProfile.setText(Messages.get(9306));
    menuUsersProfile.addActionListener(new MainFrame_menuUsersProfile_actionAdapter(this));
    menuUsers.add(menuUsersProfile);
    menuUsersPassword.setText(Messages.get(9307));
    menuUsersPassword.addActionListener(new MainFrame_menuUsersPassword_actionAdapter(this));
    menuUsers.add(menuUsersPassword);
    menuUsersChangePassword.setText(Messages.get(9308));
    menuUsersChangePassword.addActionListener(new MainFrame_menuUsersChangePassword_actionAdapter(this));
    menuUsers.add(menuUsersChangePassword);
    menuDialogsItemPicker.setText(Messages.get(9311));
    menuDialogsItemPicker.addActionListener(new MainFrame_menuDialogsItemPicker_actionAdapter(this));
    menuDialogs.add(menuDialogsItemPicker);
    menuDialogsEntrySelect.setText(Messages.get(9312));
    menuDialogsEntrySelect.addActionListener(new MainFrame_menuDialogsEntrySelect_actionAdapter(this));
    menuDialogs.add(menuDialogsEntrySelect);
    menuDialogsListPicker.setText(Messages.get(9313));
    menuDialogsListPicker.addActionListener(new MainFrame_menuDialogsListPicker_actionAdapter(this));
    menuDialogs.add(menuDialogsListPicker);
    menuDialogsPicker.setText(Messages.get(9314));
    menuDialogsPicker.addActionListener(new MainFrame_menuDialogsPicker_actionAdapter(this));
    menuDialogs.add(menuDialogsPicker);
    menuDialogsListSearch.setText(Messages.get(9315));
    menuDialogsListSearch.addActionListener(new MainFrame_menuDialogsListSearch_actionAdapter(this));
    menuDialogs.add(menuDialogsListSearch);
    menuDialogsSearch.setText(Messages.get(9316));
    menuDialogsSearch.addActionListener(new MainFrame_menuDialogsSearch_actionAdapter(this));
    menuDialogs.add(menuDialogsSearch);
    menuDialogsSelection.setText(Messages.get(9317));
    menuDialogsSelection.addActionListener(new MainFrame_menuDialogsSelection_actionAdapter(this));
    menuDialogs.add(menuDialogsSelection);
    menuDialogsUnitJobs.setText(Messages.get(9318));
    menuDialogsUnitJobs.addActionListener(new MainFrame_menuDialogsUnitJobs_actionAdapter(this));
    menuDialogs.add(menuDialogsUnitJobs);
    menuDialogsFilter.setText(Messages.get(9319));
    menuDialogsFilter.addActionListener(new MainFrame_menuDialogsFilter_actionAdapter(this));
    menuDialogs.add(menuDialogsFilter);
    menuDialogsEntry.setText(Messages.get(9320));
    menuDialogsEntry.addActionListener(new MainFrame_menuDialogsEntry_actionAdapter(this));
    menuDialogs.add(menuDialogsEntry);
    menuDialogsDelete.setText(Messages.get(9321));
    menuDialogsDelete.addActionListener(new MainFrame_menuDialogsDelete_actionAdapter(this));
    menuDialogs.add(menuDialogsDelete);
    menuDialogsCache.setText(Messages.get(9322));
    menuDialogsCache.addActionListener(new MainFrame_menuDialogsCache_actionAdapter(this));
    menuDialogs.add(menuDialogsCache);
    menuConfig.setText(Messages.get(2006));
    menuHelp.setText(Messages.get(2007));
    menuFileExit.setText(Messages.get(2008));
    menuFileExit.addActionListener(new MainFrame_menuFileExit_actionAdapter(this));
    menuHelpAbout.setText(Messages.get(2009));
    menuHelpAbout.addActionListener(new MainFrame_menuHelpAbout_actionAdapter(this));
    menuFile.add(menuFileExit);
    menuHelp.add(menuHelpAbout);
    menuBar.add(menuFile);
    menuBar.add(menuUsers);
    menuBar.add(menuDialogs);
    menuBar.add(menuNetwork);
    menuBar.add(menuTools);
    menuConfigTimeout.setText(Messages.get(2601));
    menuConfigTimeout.addActionListener(new MainFrame_menuConfigTimeout_actionAdapter(this));
    menuConfig.add(menuConfigTimeout);
    menuConfigPassword.setText(Messages.get(2602));
    menuConfigPassword.addActionListener(new MainFrame_menuConfigPassword_actionAdapter(this));
    menuConfig.add(menuConfigPassword);
    menuBar.add(menuConfig);
    menuBar.add(menuHelp);
  }

  void menuNetworkSettings_actionPerformed(ActionEvent e) {
    new NetworkSettingsDialog(this, "", true).setVisible(true);
  }

  void menuNetworkOwner_actionPerformed(ActionEvent e) {
    DatabaseConnection client = null;
    try { client = new DatabaseConnection(); } catch (Exception ex) { ex.printStackTrace(); }
    new OwnerDialog(this, client).setVisible(true);
  }

  void menuNetworkTransfer_actionPerformed(ActionEvent e) {
    new TransferDialog(connectionManager, this, config, true, Messages.get(2403), 7, messageQueue).setVisible(true);
  }

  void menuNetworkProgress_actionPerformed(ActionEvent e) {
    new ProgressDialog(connectionManager, this, config, true, Messages.get(2404), false).setVisible(true);
  }

  void menuNetworkTags_actionPerformed(ActionEvent e) {
    ProgressDialog2 progress = new ProgressDialog2(connectionManager, this, config, false, Messages.get(2405), messageQueue);
    progress.setVisible(true);
    new Thread(new MainFrame_tagsLoader(this, progress)).start();
  }

  void menuNetworkUnits_actionPerformed(ActionEvent e) {
    Vector rows = new Vector(getConfigVector());
    if (rows.size() > 0) rows.remove(0);
    Vector columns = new Vector();
    columns.add(""); columns.add("");
    new NetworkListDialog(this, rows, columns).setVisible(true);
  }

  void menuNetworkUpgrade_actionPerformed(ActionEvent e) {
    new UpgradeDialog(this).setVisible(true);
  }

  void menuToolsLdapSettings_actionPerformed(ActionEvent e) {
    new LdapSettingsDialog(this, config).setVisible(true);
  }

  void menuToolsLdapLookup_actionPerformed(ActionEvent e) {
    LdapConnectionPanel panel = new LdapConnectionPanel();
    if (JOptionPane.showConfirmDialog(this, panel, Messages.get(2409), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION
        || panel.validateInput() != panel.STATUS_OK)
      return;
    panel.addListener(new MainFrame_ldapLookup_resultAdapter(this, panel));
    new Thread(panel).start();
  }

  void menuToolsEntries_actionPerformed(ActionEvent e) {
    new ConnectionDialog(this, config).setVisible(true);
  }

  void menuToolsSend_actionPerformed(ActionEvent e) {
    new ConnectionDialog2(this, config, connectionManager).setVisible(true);
  }

  void menuToolsServers_actionPerformed(ActionEvent e) {
    new ServerSelectionDialog(this).setVisible(true);
  }

  void menuToolsDatabase_actionPerformed(ActionEvent e) {
    new DatabaseDialog(this, config).setVisible(true);
  }

  void menuToolsReport_actionPerformed(ActionEvent e) {
    String name = JOptionPane.showInputDialog(this, Messages.get(9164));
    if (name != null) new ReportDialog(name, this, config).setVisible(true);
  }

  void menuToolsRecords_actionPerformed(ActionEvent e) {
    new RecordEditDialog(this, config, new Vector(getConfigVector().subList(1, getConfigVector().size())), 0).setVisible(true);
  }

  void menuToolsExport_actionPerformed(ActionEvent e) {
    new WizardDialog(this).setVisible(true);
  }

  void menuToolsWizard_actionPerformed(ActionEvent e) {
    new MainWindow(this, connectionManager).setVisible(true);
  }

  void menuUsersCreate_actionPerformed(ActionEvent e) {
    try { new AccountCreateDialog(this, config, true, connectionManager).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuUsersProperties_actionPerformed(ActionEvent e) {
    try { new AccountDialog2(this, config, true, JOptionPane.showInputDialog(this, Messages.get(9302)), connectionManager).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuUsersRecord_actionPerformed(ActionEvent e) {
    try { new AccountDialog3(this, config, true, Integer.parseInt(JOptionPane.showInputDialog(this, Messages.get(9303)))).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuUsersEdit_actionPerformed(ActionEvent e) {
    try { new AccountEditDialog2(this, config, true, JOptionPane.showInputDialog(this, Messages.get(9304)), connectionManager).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuUsersEntries_actionPerformed(ActionEvent e) {
    try { new EntryManagerDialog(this, config, connectionManager, true).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuUsersProfile_actionPerformed(ActionEvent e) {
    try { new ProfileDialog(this, config, true, Integer.parseInt(JOptionPane.showInputDialog(this, Messages.get(9306))), connectionManager).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuUsersPassword_actionPerformed(ActionEvent e) {
    try { new PasswordChangeDialog(this, config, true, Integer.parseInt(JOptionPane.showInputDialog(this, Messages.get(9307))), connectionManager).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuUsersChangePassword_actionPerformed(ActionEvent e) {
    try { new ChangePasswordDialog(this, config, true).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuDialogsItemPicker_actionPerformed(ActionEvent e) {
    try { new ItemPickerDialog2(this, config, true).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuDialogsEntrySelect_actionPerformed(ActionEvent e) {
    try { new EntrySelectDialog(this, config, true).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuDialogsListPicker_actionPerformed(ActionEvent e) {
    try { new ListPickerDialog(this, config, true).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuDialogsPicker_actionPerformed(ActionEvent e) {
    try { new PickerDialog(this, config, true).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuDialogsListSearch_actionPerformed(ActionEvent e) {
    try { new ListSearchDialog(this, config, true).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuDialogsSearch_actionPerformed(ActionEvent e) {
    try { new SearchDialog2(this, config, true).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuDialogsSelection_actionPerformed(ActionEvent e) {
    try { new SelectionDialog(this, config, true).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuDialogsUnitJobs_actionPerformed(ActionEvent e) {
    try { new SelectionDialog2(this, config, connectionManager).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuDialogsFilter_actionPerformed(ActionEvent e) {
    try { new FilterDialog(this, config, true).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuDialogsEntry_actionPerformed(ActionEvent e) {
    try { new EntryDialog(this, config, true).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuDialogsDelete_actionPerformed(ActionEvent e) {
    try { new DeleteItemDialog(this, config, true).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuDialogsCache_actionPerformed(ActionEvent e) {
    try { new CacheSettingsDialog(this, config, true).setVisible(true); }
    catch (Exception ex) { JOptionPane.showMessageDialog(this, ex.toString()); }
  }

  void menuConfigTimeout_actionPerformed(ActionEvent e) {
    new TimeoutDialog(this).setVisible(true);
  }

  void menuConfigPassword_actionPerformed(ActionEvent e) {
    new calypso.Security.ChangePasswordDialog(this).setVisible(true);
  }

  void loadTags(ProgressDialog2 progress, Runnable shower) {
    progress.start();
    progress.load();
    SwingUtilities.invokeLater(shower);
  }

  void showTags(ProgressDialog2 progress) {
    Vector columns = new Vector();
    columns.add(""); columns.add(""); columns.add("");
    new TableInfoDialog(this, progress.getRows(), columns).setVisible(true);
  }

  void ldapLookup_resultShown(LdapConnectionPanel panel, LdapResultEvent result) {
    JOptionPane.showMessageDialog(this, result.isSuccess() ? result.getResults().toString() : panel.getErrorMessage());
  }

  void menuFileExit_actionPerformed(ActionEvent e) {
    shutdown();
  }

  void menuHelpAbout_actionPerformed(ActionEvent e) {
    MainFrame_AboutBox dlg = new MainFrame_AboutBox(this);
    dlg.setVisible(true);
  }

  public void updateStatus(boolean success, String message) {
    if (success)
      JOptionPane.showMessageDialog(null, message);
    try {
      config = new DatabaseConnection();
      options = config;
    }
    catch (ServerUnreachableException ex) {
      JOptionPane.showMessageDialog(null, ex.getMessage());
      shutdown();
      return;
    }
    SwingUtilities.invokeLater(new MainFrame_openMainWindowTask(this));
  }

  void openMainWindow() {
    connectionManager = new ConnectionManager();
    try {
      udpListener = new UdpListener(config, messageQueue);
      udpListener.setDaemon(true);
      udpListener.start();
    }
    catch (NetworkException ex) {
      System.err.println(ex.toString());
    }
    navigationTree = new NavigationTree(this, this, config, this, connectionManager);
    treeScrollPane.getViewport().add(navigationTree);
    setVisible(true);
    securityMonitor = new SecurityMonitor(this);
    securityMonitor.setSuspended(true);
  }

  public void onSystemCheckFailed() {
    try {
      if (config.reconnect())
        return;
    }
    catch (ServerUnreachableException ex) {
    }
    JOptionPane.showMessageDialog(null, Messages.getMessage(1));
  }

  public void shutdown() {
    if (connectionManager != null)
      connectionManager.stopTimer();
    if (udpListener != null)
      udpListener.stopListening();
    if (config == null)
      System.exit(0);
    exitThread = new StartupProgressThread(this, config);
    exitThread.start();
  }

  public void refreshView(int category) {
    if (navigationTree != null)
      navigationTree.refreshCategory(category);
  }

  public void refreshNetwork() {
    if (connectionManager != null)
      connectionManager.requestRun();
  }

  public void handleItems(Vector items) {
    if (navigationTree != null)
      navigationTree.reloadTree();
  }

  public Vector getConfigVector() {
    Vector rows = NetworkConfig.getUnits();
    Vector names = new Vector(2);
    names.add("");
    names.add("");
    rows.add(0, names);
    return rows;
  }

  public Vector getSelectedRows() {
    Vector rows = new Vector(2);
    int row = table.getSelectedRow();
    if (row != -1) {
      Vector names = new Vector(table.getColumnCount());
      Vector values = new Vector(table.getColumnCount());
      for (int i = 0; i < table.getColumnCount(); i++) {
        names.add(table.getColumnName(i));
        values.add(table.getValueAt(row, i));
      }
      rows.add(names);
      rows.add(values);
    }
    return rows;
  }

  public Vector getEntries() {
    return getSelectedRows();
  }

  public Vector getGroupNamesSnapshot() {
    return getSelectedRows();
  }

  public boolean isEditMode() {
    return table.getSelectedRow() != -1;
  }

  public boolean isReadOnly() {
    return appConfig != null && appConfig.getReadOnly();
  }

  public Vector getChoices() {
    Vector choices = new Vector();
    UIManager.LookAndFeelInfo[] info = UIManager.getInstalledLookAndFeels();
    for (int i = 0; i < info.length; i++)
      choices.add(info[i].getName());
    return choices;
  }

  public void applyDefault() {
    applyLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
  }

  public boolean applyChoice(String choice) {
    UIManager.LookAndFeelInfo[] info = UIManager.getInstalledLookAndFeels();
    for (int i = 0; i < info.length; i++)
      if (info[i].getName().equals(choice))
        return applyLookAndFeel(info[i].getClassName());
    return false;
  }

  boolean applyLookAndFeel(String className) {
    try {
      UIManager.setLookAndFeel(className);
    }
    catch (Exception ex) {
      return false;
    }
    SwingUtilities.updateComponentTreeUI(this);
    return true;
  }

  public boolean skipsNvidiaDialog() {
    return options == null;
  }

  public void setMode(int mode) {
    if (navigationTree == null)
      return;
    if (mode == -1)
      navigationTree.reloadTree();
    else
      navigationTree.refreshCategory(mode);
  }

  public void setFlag(boolean flag) {
    this.changed = flag;
  }

  public boolean hasChanges() {
    return changed;
  }

  public Vector fetchEntries() {
    return getSelectedRows();
  }

  public void reset() {
    getContentPane().setVisible(false);
    menuBar.setVisible(false);
    EventQueue.invokeLater(new MainFrame_unlockTask(this));
  }

  void unlock() {
    if (unlocking)
      return;
    unlocking = true;
    securityMonitor.showDialog();
    unlocking = false;
    if (securityMonitor.isSuspended()) {
      getContentPane().setVisible(true);
      menuBar.setVisible(true);
    }
  }

  void this_windowActivated(WindowEvent e) {
    if (securityMonitor != null && !getContentPane().isVisible() && !securityMonitor.isSuspended())
      unlock();
  }

  public void onNodeSelect(NodeData node, TreeSelectionEvent event) {
    showNodeTable(node);
  }

  public void onNodeMouse(NodeData node, MouseEvent event) {
    showNodeTable(node);
  }

  void showNodeTable(NodeData node) {
    int type = node.getType();
    Object data = node.getData();
    if (data != null) {
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) navigationTree.getLastSelectedPathComponent()).getParent();
      type = ((NodeData) parent.getUserObject()).getType();
    }
    SortableTableModel model = null;
    try {
      switch (type) {
        case 1:
          model = new CountProxyTableModel(config);
          model.reload();
          break;
        case 3:
        case 4:
        case 6:
          model = new LocalizedTextTableModel(config);
          model.reload();
          break;
        case 8:
          model = new ReportTableModel(config);
          model.reload();
          break;
        case 10:
          model = new PrimaryProxyTableModel(config);
          model.reload();
          break;
        case 13:
        case 29: case 30: case 31: case 32: case 33: case 34: case 35: case 36:
          model = new ServiceTableModel(config);
          ((ServiceTableModel) model).selectColumn(type);
          break;
        case 15:
        case 25: case 26: case 27: case 28:
        case 42: case 43: case 44: case 45: case 46:
          model = new DeviceTableModel(config);
          ((DeviceTableModel) model).selectColumn(type);
          break;
        case 17:
        case 21: case 22: case 23: case 24:
        case 52: case 53: case 54: case 55:
          model = new ProxyTableModel(config);
          ((ProxyTableModel) model).selectColumn(type);
          break;
        default:
          break;
      }
    }
    catch (InitException ex) {
      if (AppState.isVerboseEnabled())
        System.out.println(ex.toString());
    }
    showTable(model);
    if (model != null && data != null) {
      int row = model.findRowIndex(data);
      if (row != -1)
        table.setRowSelectionInterval(row, row);
    }
  }

  public void rowDoubleClicked(Object row, MouseEvent e) {
    navigationTree.selectObject(row, true);
  }

  void showTable(SortableTableModel model) {
    if (model == null)
      table.setModel(new DefaultTableModel());
    else
      table.setModel(model);
  }

  public JPopupMenu createMenu(int menuType) {
    JPopupMenu menu = new JPopupMenu();
    JMenuItem refreshItem = new JMenuItem(Messages.get(2010));
    refreshItem.addActionListener(new MainFrame_refreshItem_actionAdapter(this));
    menu.add(refreshItem);
    return menu;
  }

  void refreshItem_actionPerformed(ActionEvent e) {
    navigationTree.reloadTree();
  }
}

class MainFrame_menuNetworkSettings_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuNetworkSettings_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuNetworkSettings_actionPerformed(e);
  }
}

class MainFrame_menuNetworkOwner_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuNetworkOwner_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuNetworkOwner_actionPerformed(e);
  }
}

class MainFrame_menuNetworkTransfer_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuNetworkTransfer_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuNetworkTransfer_actionPerformed(e);
  }
}

class MainFrame_menuNetworkProgress_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuNetworkProgress_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuNetworkProgress_actionPerformed(e);
  }
}

class MainFrame_menuNetworkTags_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuNetworkTags_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuNetworkTags_actionPerformed(e);
  }
}

class MainFrame_menuNetworkUnits_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuNetworkUnits_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuNetworkUnits_actionPerformed(e);
  }
}

class MainFrame_menuNetworkUpgrade_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuNetworkUpgrade_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuNetworkUpgrade_actionPerformed(e);
  }
}

class MainFrame_menuToolsLdapSettings_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuToolsLdapSettings_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuToolsLdapSettings_actionPerformed(e);
  }
}

class MainFrame_menuToolsLdapLookup_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuToolsLdapLookup_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuToolsLdapLookup_actionPerformed(e);
  }
}

class MainFrame_menuToolsEntries_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuToolsEntries_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuToolsEntries_actionPerformed(e);
  }
}

class MainFrame_menuToolsSend_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuToolsSend_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuToolsSend_actionPerformed(e);
  }
}

class MainFrame_menuToolsServers_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuToolsServers_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuToolsServers_actionPerformed(e);
  }
}

class MainFrame_menuToolsDatabase_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuToolsDatabase_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuToolsDatabase_actionPerformed(e);
  }
}

class MainFrame_menuToolsReport_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuToolsReport_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuToolsReport_actionPerformed(e);
  }
}

class MainFrame_menuToolsRecords_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuToolsRecords_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuToolsRecords_actionPerformed(e);
  }
}

class MainFrame_menuToolsExport_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuToolsExport_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuToolsExport_actionPerformed(e);
  }
}

class MainFrame_menuToolsWizard_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuToolsWizard_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuToolsWizard_actionPerformed(e);
  }
}

class MainFrame_menuUsersCreate_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuUsersCreate_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuUsersCreate_actionPerformed(e);
  }
}

class MainFrame_menuUsersProperties_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuUsersProperties_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuUsersProperties_actionPerformed(e);
  }
}

class MainFrame_menuUsersRecord_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuUsersRecord_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuUsersRecord_actionPerformed(e);
  }
}

class MainFrame_menuUsersEdit_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuUsersEdit_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuUsersEdit_actionPerformed(e);
  }
}

class MainFrame_menuUsersEntries_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuUsersEntries_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuUsersEntries_actionPerformed(e);
  }
}

class MainFrame_menuUsersProfile_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuUsersProfile_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuUsersProfile_actionPerformed(e);
  }
}

class MainFrame_menuUsersPassword_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuUsersPassword_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuUsersPassword_actionPerformed(e);
  }
}

class MainFrame_menuUsersChangePassword_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuUsersChangePassword_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuUsersChangePassword_actionPerformed(e);
  }
}

class MainFrame_menuDialogsItemPicker_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuDialogsItemPicker_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuDialogsItemPicker_actionPerformed(e);
  }
}

class MainFrame_menuDialogsEntrySelect_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuDialogsEntrySelect_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuDialogsEntrySelect_actionPerformed(e);
  }
}

class MainFrame_menuDialogsListPicker_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuDialogsListPicker_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuDialogsListPicker_actionPerformed(e);
  }
}

class MainFrame_menuDialogsPicker_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuDialogsPicker_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuDialogsPicker_actionPerformed(e);
  }
}

class MainFrame_menuDialogsListSearch_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuDialogsListSearch_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuDialogsListSearch_actionPerformed(e);
  }
}

class MainFrame_menuDialogsSearch_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuDialogsSearch_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuDialogsSearch_actionPerformed(e);
  }
}

class MainFrame_menuDialogsSelection_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuDialogsSelection_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuDialogsSelection_actionPerformed(e);
  }
}

class MainFrame_menuDialogsUnitJobs_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuDialogsUnitJobs_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuDialogsUnitJobs_actionPerformed(e);
  }
}

class MainFrame_menuDialogsFilter_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuDialogsFilter_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuDialogsFilter_actionPerformed(e);
  }
}

class MainFrame_menuDialogsEntry_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuDialogsEntry_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuDialogsEntry_actionPerformed(e);
  }
}

class MainFrame_menuDialogsDelete_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuDialogsDelete_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuDialogsDelete_actionPerformed(e);
  }
}

class MainFrame_menuDialogsCache_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuDialogsCache_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuDialogsCache_actionPerformed(e);
  }
}

class MainFrame_menuConfigTimeout_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuConfigTimeout_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuConfigTimeout_actionPerformed(e);
  }
}

class MainFrame_menuConfigPassword_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuConfigPassword_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuConfigPassword_actionPerformed(e);
  }
}

class MainFrame_tagsLoader implements Runnable {
  MainFrame adaptee;
  ProgressDialog2 progress;

  MainFrame_tagsLoader(MainFrame adaptee, ProgressDialog2 progress) {
    this.adaptee = adaptee;
    this.progress = progress;
  }

  public void run() {
    if (SwingUtilities.isEventDispatchThread())
      adaptee.showTags(progress);
    else
      adaptee.loadTags(progress, this);
  }
}

class MainFrame_ldapLookup_resultAdapter implements ResultListener, Runnable {
  MainFrame adaptee;
  LdapConnectionPanel panel;
  LdapResultEvent result;

  MainFrame_ldapLookup_resultAdapter(MainFrame adaptee, LdapConnectionPanel panel) {
    this.adaptee = adaptee;
    this.panel = panel;
  }

  public void onResult(LdapResultEvent result) {
    this.result = result;
    SwingUtilities.invokeLater(this);
  }

  public void run() {
    adaptee.ldapLookup_resultShown(panel, result);
  }
}

class MainFrame_refreshItem_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_refreshItem_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.refreshItem_actionPerformed(e);
  }
}

class MainFrame_menuFileExit_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuFileExit_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuFileExit_actionPerformed(e);
  }
}

class MainFrame_menuHelpAbout_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_menuHelpAbout_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuHelpAbout_actionPerformed(e);
  }
}

class MainFrame_this_windowAdapter extends WindowAdapter {
  MainFrame adaptee;

  MainFrame_this_windowAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void windowActivated(WindowEvent e) {
    adaptee.this_windowActivated(e);
  }

  public void windowDeiconified(WindowEvent e) {
    adaptee.this_windowActivated(e);
  }
}

class MainFrame_openMainWindowTask implements Runnable {
  MainFrame adaptee;

  MainFrame_openMainWindowTask(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void run() {
    adaptee.openMainWindow();
  }
}

class MainFrame_unlockTask implements Runnable {
  MainFrame adaptee;

  MainFrame_unlockTask(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void run() {
    adaptee.unlock();
  }
}
