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
import calypso.Network.Sockets.UdpListener;
import calypso.Security.SecurityMonitor;
import calypso.database.StartupProgressThread;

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
  boolean flag;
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
    JMenuItem menuNetworkSettings = new JMenuItem(Messages.get(2401));
    menuNetworkSettings.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { new calypso.Network.Dialogs.NetworkSettingsDialog(MainFrame.this, "", true).setVisible(true); }
    });
    JMenuItem menuNetworkOwner = new JMenuItem(Messages.get(2402));
    menuNetworkOwner.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        calypso.DatabaseConnection client = null;
        try { client = new calypso.DatabaseConnection(); } catch (Exception ex) { ex.printStackTrace(); }
        new calypso.Network.Dialogs.OwnerDialog(MainFrame.this, client).setVisible(true);
      }
    });
    JMenuItem menuNetworkTransfer = new JMenuItem(Messages.get(2403));
    menuNetworkTransfer.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { new calypso.Network.Dialogs.TransferDialog(connectionManager, MainFrame.this, config, true, Messages.get(2403), 7, new calypso.Network.MessageQueue()).setVisible(true); }
    });
    JMenuItem menuNetworkProgress = new JMenuItem(Messages.get(2404));
    menuNetworkProgress.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { new calypso.Network.Dialogs.ProgressDialog(connectionManager, MainFrame.this, config, true, Messages.get(2404), false).setVisible(true); }
    });
    JMenuItem menuNetworkTags = new JMenuItem(Messages.get(2405));
    menuNetworkTags.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final calypso.Network.Dialogs.ProgressDialog2 progress = new calypso.Network.Dialogs.ProgressDialog2(connectionManager, MainFrame.this, config, false, Messages.get(2405), new calypso.Network.MessageQueue());
        progress.setVisible(true);
        new Thread(new Runnable() {
          public void run() {
            progress.start();
            progress.load();
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                Vector columns = new Vector();
                columns.add(""); columns.add(""); columns.add("");
                new calypso.Network.Dialogs.TableInfoDialog(MainFrame.this, progress.getRows(), columns).setVisible(true);
              }
            });
          }
        }).start();
      }
    });
    JMenuItem menuNetworkUnits = new JMenuItem(Messages.get(2406));
    menuNetworkUnits.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Vector rows = new Vector(getConfigVector());
        if (rows.size() > 0) rows.remove(0);
        Vector columns = new Vector();
        columns.add(""); columns.add("");
        new calypso.Network.Dialogs.NetworkListDialog(MainFrame.this, rows, columns).setVisible(true);
      }
    });
    JMenuItem menuNetworkUpgrade = new JMenuItem(Messages.get(2407));
    menuNetworkUpgrade.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { new calypso.Network.Dialogs.UpgradeDialog(MainFrame.this).setVisible(true); }
    });
    JMenuItem menuToolsLdapSettings = new JMenuItem(Messages.get(2408));
    menuToolsLdapSettings.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { new calypso.tools.ldap.LdapSettingsDialog(MainFrame.this, config).setVisible(true); }
    });
    JMenuItem menuToolsLdapLookup = new JMenuItem(Messages.get(2409));
    menuToolsLdapLookup.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final calypso.tools.ldap.LdapConnectionPanel panel = new calypso.tools.ldap.LdapConnectionPanel();
        if (javax.swing.JOptionPane.showConfirmDialog(MainFrame.this, panel, Messages.get(2409), javax.swing.JOptionPane.OK_CANCEL_OPTION) != javax.swing.JOptionPane.OK_OPTION
            || panel.validateInput() != panel.STATUS_OK)
          return;
        panel.addListener(new calypso.tools.ldap.ResultListener() {
          public void onResult(final calypso.tools.ldap.LdapResultEvent result) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
              public void run() { javax.swing.JOptionPane.showMessageDialog(MainFrame.this, result.isSuccess() ? result.getResults().toString() : panel.getErrorMessage()); }
            });
          }
        });
        new Thread(panel).start();
      }
    });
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
    final MainFrame frame = this;
    JMenuItem menuToolsEntries = new JMenuItem(Messages.get(9160));
    menuToolsEntries.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { new calypso.tools.connection.ConnectionDialog(frame, config).setVisible(true); }
    });
    JMenuItem menuToolsSend = new JMenuItem(Messages.get(9161));
    menuToolsSend.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { new calypso.tools.connection.ConnectionDialog2(frame, config, connectionManager).setVisible(true); }
    });
    JMenuItem menuToolsServers = new JMenuItem(Messages.get(9162));
    menuToolsServers.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { new calypso.tools.connection.ServerSelectionDialog(frame).setVisible(true); }
    });
    JMenuItem menuToolsDatabase = new JMenuItem(Messages.get(9163));
    menuToolsDatabase.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { new calypso.tools.database.DatabaseDialog(frame, config).setVisible(true); }
    });
    JMenuItem menuToolsReport = new JMenuItem(Messages.get(9164));
    menuToolsReport.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String name = javax.swing.JOptionPane.showInputDialog(frame, Messages.get(9164));
        if (name != null) new calypso.tools.reports.ReportDialog(name, frame, config).setVisible(true);
      }
    });
    JMenuItem menuToolsRecords = new JMenuItem(Messages.get(9165));
    menuToolsRecords.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { new calypso.tools.nvision.RecordEditDialog(frame, config, new Vector(getConfigVector().subList(1, getConfigVector().size())), 0).setVisible(true); }
    });
    JMenuItem menuToolsExport = new JMenuItem(Messages.get(9166));
    menuToolsExport.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { new calypso.tools.wizard.WizardDialog(frame).setVisible(true); }
    });
    JMenuItem menuToolsWizard = new JMenuItem(Messages.get(9167));
    menuToolsWizard.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { new calypso.tools.wizard.MainWindow(frame, connectionManager).setVisible(true); }
    });
    menuTools.add(menuToolsEntries);
    menuTools.add(menuToolsSend);
    menuTools.add(menuToolsServers);
    menuTools.add(menuToolsDatabase);
    menuTools.add(menuToolsReport);
    menuTools.add(menuToolsRecords);
    menuTools.add(menuToolsExport);
    menuTools.add(menuToolsWizard);
    JMenuItem menuUsersCreate = new JMenuItem(Messages.get(9301));
    menuUsersCreate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new AccountCreateDialog(frame, config, true, connectionManager).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuUsers.add(menuUsersCreate);
    JMenuItem menuUsersProperties = new JMenuItem(Messages.get(9302));
    menuUsersProperties.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new AccountDialog2(frame, config, true, JOptionPane.showInputDialog(frame, Messages.get(9302)), connectionManager).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuUsers.add(menuUsersProperties);
    JMenuItem menuUsersRecord = new JMenuItem(Messages.get(9303));
    menuUsersRecord.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new AccountDialog3(frame, config, true, Integer.parseInt(JOptionPane.showInputDialog(frame, Messages.get(9303)))).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuUsers.add(menuUsersRecord);
    JMenuItem menuUsersEdit = new JMenuItem(Messages.get(9304));
    menuUsersEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new AccountEditDialog2(frame, config, true, JOptionPane.showInputDialog(frame, Messages.get(9304)), connectionManager).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuUsers.add(menuUsersEdit);
    JMenuItem menuUsersEntries = new JMenuItem(Messages.get(9305));
    menuUsersEntries.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new EntryManagerDialog(frame, config, connectionManager, true).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuUsers.add(menuUsersEntries);
    JMenuItem menuUsersProfile = new JMenuItem(Messages.get(9306));
    menuUsersProfile.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new ProfileDialog(frame, config, true, Integer.parseInt(JOptionPane.showInputDialog(frame, Messages.get(9306))), connectionManager).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuUsers.add(menuUsersProfile);
    JMenuItem menuUsersPassword = new JMenuItem(Messages.get(9307));
    menuUsersPassword.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new PasswordChangeDialog(frame, config, true, Integer.parseInt(JOptionPane.showInputDialog(frame, Messages.get(9307))), connectionManager).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuUsers.add(menuUsersPassword);
    JMenuItem menuUsersChangePassword = new JMenuItem(Messages.get(9308));
    menuUsersChangePassword.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new ChangePasswordDialog(frame, config, true).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuUsers.add(menuUsersChangePassword);
    JMenuItem menuDialogsItemPicker = new JMenuItem(Messages.get(9311));
    menuDialogsItemPicker.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new ItemPickerDialog2(frame, config, true).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuDialogs.add(menuDialogsItemPicker);
    JMenuItem menuDialogsEntrySelect = new JMenuItem(Messages.get(9312));
    menuDialogsEntrySelect.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new EntrySelectDialog(frame, config, true).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuDialogs.add(menuDialogsEntrySelect);
    JMenuItem menuDialogsListPicker = new JMenuItem(Messages.get(9313));
    menuDialogsListPicker.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new ListPickerDialog(frame, config, true).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuDialogs.add(menuDialogsListPicker);
    JMenuItem menuDialogsPicker = new JMenuItem(Messages.get(9314));
    menuDialogsPicker.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new PickerDialog(frame, config, true).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuDialogs.add(menuDialogsPicker);
    JMenuItem menuDialogsListSearch = new JMenuItem(Messages.get(9315));
    menuDialogsListSearch.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new ListSearchDialog(frame, config, true).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuDialogs.add(menuDialogsListSearch);
    JMenuItem menuDialogsSearch = new JMenuItem(Messages.get(9316));
    menuDialogsSearch.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new SearchDialog2(frame, config, true).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuDialogs.add(menuDialogsSearch);
    JMenuItem menuDialogsSelection = new JMenuItem(Messages.get(9317));
    menuDialogsSelection.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new SelectionDialog(frame, config, true).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuDialogs.add(menuDialogsSelection);
    JMenuItem menuDialogsUnitJobs = new JMenuItem(Messages.get(9318));
    menuDialogsUnitJobs.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new SelectionDialog2(frame, config, connectionManager).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuDialogs.add(menuDialogsUnitJobs);
    JMenuItem menuDialogsFilter = new JMenuItem(Messages.get(9319));
    menuDialogsFilter.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new FilterDialog(frame, config, true).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuDialogs.add(menuDialogsFilter);
    JMenuItem menuDialogsEntry = new JMenuItem(Messages.get(9320));
    menuDialogsEntry.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new EntryDialog(frame, config, true).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuDialogs.add(menuDialogsEntry);
    JMenuItem menuDialogsDelete = new JMenuItem(Messages.get(9321));
    menuDialogsDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new DeleteItemDialog(frame, config, true).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
    menuDialogs.add(menuDialogsDelete);
    JMenuItem menuDialogsCache = new JMenuItem(Messages.get(9322));
    menuDialogsCache.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try { new CacheSettingsDialog(frame, config, true).setVisible(true); }
        catch (Exception ex) { JOptionPane.showMessageDialog(frame, ex.toString()); }
      }
    });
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
    JMenuItem menuConfigTimeout = new JMenuItem(Messages.get(2601));
    menuConfigTimeout.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new calypso.Security.TimeoutDialog(MainFrame.this).setVisible(true);
      }
    });
    menuConfig.add(menuConfigTimeout);
    JMenuItem menuConfigPassword = new JMenuItem(Messages.get(2602));
    menuConfigPassword.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new calypso.Security.ChangePasswordDialog(MainFrame.this).setVisible(true);
      }
    });
    menuConfig.add(menuConfigPassword);
    menuBar.add(menuConfig);
    menuBar.add(menuHelp);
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
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        openMainWindow();
      }
    });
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
    this.flag = flag;
  }

  public boolean hasChanges() {
    return flag;
  }

  public Vector fetchEntries() {
    return getSelectedRows();
  }

  public void reset() {
    getContentPane().setVisible(false);
    menuBar.setVisible(false);
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        unlock();
      }
    });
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
