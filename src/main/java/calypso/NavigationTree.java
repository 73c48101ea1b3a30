package calypso;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import calypso.Utilities.AppUtilities;
import calypso.Utilities.Lookup;
import calypso.proxies.AlternateRecordProxy;
import calypso.proxies.BaseRecordProxy;
import calypso.proxies.CheckProxy;
import calypso.proxies.CounterProxy;
import calypso.proxies.ExtendedRecordProxy;
import calypso.proxies.FilterProxy;
import calypso.proxies.GraphProxy;
import calypso.proxies.HistoryProxy;
import calypso.proxies.IndexProxy;
import calypso.proxies.KeyProxy;
import calypso.proxies.LinkProxy;
import calypso.proxies.MetaProxy;
import calypso.proxies.NamedValue;
import calypso.proxies.ProxyAuthenticator;
import calypso.proxies.QueryProxy;
import calypso.proxies.RecordProxy;
import calypso.proxies.ResultCursor;
import calypso.proxies.RowSetCursor;
import calypso.proxies.StatusProxy;
import calypso.proxies.ThirdRecordProxy;
import calypso.proxies.ValidationProxy;

public class NavigationTree extends JTree {

    public static final int NODE_ROOT = 0;
    public static final int NODE_SECTION = 1;
    public static final int NODE_GROUP = 2;
    public static final int NODE_FOLDER = 3;
    public static final int NODE_LEAF = 4;
    public static final int NODE_ENTRY = 5;
    public static final int NODE_SUBENTRY = 6;
    public static final int NODE_SIGNAL = 7;
    public static final int NODE_EXTRA = 8;
    public static final int NODE_TYPE_20 = 20;

    TreeLifecycle connection;
    calypso.Network.ConnectionManager network;
    PopupMenuFactory popupFactory;
    DefaultMutableTreeNode rootNode;
    DefaultTreeModel treeModel;
    ModelIconTreeCellRenderer cellRenderer;
    NodeSelectionListener nodeHandler;
    NodeMouseListener actionHandler;
    DefaultMutableTreeNode groupNode;
    DefaultMutableTreeNode groupProxyNode;
    DefaultMutableTreeNode groupItemNode;
    DefaultMutableTreeNode subjectNode;
    DefaultMutableTreeNode proxyRootNode;
    DefaultMutableTreeNode queryRootNode;
    DefaultMutableTreeNode dataRootNode;
    DefaultMutableTreeNode sourceRootNode;
    DefaultMutableTreeNode auditNode;
    DefaultMutableTreeNode loggingNode;
    DefaultMutableTreeNode monitorNode;
    DefaultMutableTreeNode reportNode;
    DefaultMutableTreeNode exportNode;
    DefaultMutableTreeNode directoryTreeNode;
    DefaultMutableTreeNode archiveTreeNode;
    DefaultMutableTreeNode cacheTreeNode;
    DefaultMutableTreeNode backupTreeNode;
    DefaultMutableTreeNode ruleTreeNode;
    DefaultMutableTreeNode userTreeNode;
    DefaultMutableTreeNode taskTreeNode;
    DefaultMutableTreeNode scheduleTreeNode;
    DefaultMutableTreeNode defaultTreeNode;
    DefaultMutableTreeNode directoryNode;
    DefaultMutableTreeNode archiveNode;
    DefaultMutableTreeNode cacheNode;
    DefaultMutableTreeNode backupNode;
    DefaultMutableTreeNode ruleNode;
    DefaultMutableTreeNode taskNode;
    DefaultMutableTreeNode userNode;
    DefaultMutableTreeNode scheduleNode;
    DefaultMutableTreeNode eventNode;
    DefaultMutableTreeNode filterNode;
    DefaultMutableTreeNode graphNode;
    DefaultMutableTreeNode historyNode;
    DefaultMutableTreeNode keyNode;
    DefaultMutableTreeNode metaNode;
    DefaultMutableTreeNode linkNode;
    DefaultMutableTreeNode indexNode;
    Lookup collator;
    boolean popupEnabled;

    public NavigationTree(NodeSelectionListener nodeSelectionListener, NodeMouseListener nodeMouseListener, TreeLifecycle treeLifecycle, PopupMenuFactory popupMenuFactory, calypso.Network.ConnectionManager connManager) {
        collator = new Lookup();
        popupEnabled = true;

        nodeHandler = nodeSelectionListener;
        actionHandler = nodeMouseListener;
        popupFactory = popupMenuFactory;
        connection = treeLifecycle;
        network = connManager;
        setRootVisible(false);
        rootNode = new DefaultMutableTreeNode(decryptString(""));
        treeModel = new DefaultTreeModel(rootNode);
        cellRenderer = new ModelIconTreeCellRenderer();
        setEditable(false);
        buildTree();
        setModel(treeModel);
        setCellRenderer(cellRenderer);
        addTreeSelectionListener(new TreeSelectionHandler(this));
    }

    public void setConnection(TreeLifecycle conn) {
        connection = conn;
    }

    public Object getSelectedValue() {
        DefaultMutableTreeNode curNode = (DefaultMutableTreeNode) getLastSelectedPathComponent();
        Object obj = null;
        if (curNode != null)
            obj = ((NodeData) curNode.getUserObject()).getData();
        return obj;
    }

    public void selectObject(Object obj, boolean expand) {
        if (obj instanceof ResultCursor) {
            int childcount = subjectNode.getChildCount();
            for (int i = 0; i < childcount; i++) {
                TreeNode item = subjectNode.getChildAt(i);
                Object value = ((NodeData) ((DefaultMutableTreeNode) item).getUserObject()).getData();
                if (value instanceof ResultCursor
                        && ((ResultCursor) value).getValue().compareTo(((ResultCursor) obj).getValue()) == 0) {
                    Object[] path = {rootNode, subjectNode, item};
                    getSelectionModel().setSelectionPath(new TreePath(path));
                    return;
                }
            }
            return;
        }
        if (obj instanceof RowSetCursor) {
            int childcount = groupProxyNode.getChildCount();
            for (int i = 0; i < childcount; i++) {
                TreeNode item = groupProxyNode.getChildAt(i);
                Object value = ((NodeData) ((DefaultMutableTreeNode) item).getUserObject()).getData();
                if (value instanceof RowSetCursor
                        && ((RowSetCursor) value).getValue().compareTo(((RowSetCursor) obj).getValue()) == 0) {
                    Object[] path = {rootNode, groupNode, groupProxyNode, item};
                    getSelectionModel().setSelectionPath(new TreePath(path));
                    return;
                }
            }
            return;
        }
        if (obj instanceof ProxyAuthenticator) {
            int childcount = proxyRootNode.getChildCount();
            for (int i = 0; i < childcount; i++) {
                TreeNode item = proxyRootNode.getChildAt(i);
                Object value = ((NodeData) ((DefaultMutableTreeNode) item).getUserObject()).getData();
                if (value instanceof ProxyAuthenticator
                        && ((ProxyAuthenticator) value).getUsername().compareTo(((ProxyAuthenticator) obj).getUsername()) == 0) {
                    Object[] path = {rootNode, proxyRootNode, item};
                    getSelectionModel().setSelectionPath(new TreePath(path));
                    return;
                }
            }
            return;
        }
        if (obj instanceof BaseRecordProxy && expand) {
            int childcount = queryRootNode.getChildCount();
            for (int i = 0; i < childcount; i++) {
                TreeNode item = queryRootNode.getChildAt(i);
                Object value = ((NodeData) ((DefaultMutableTreeNode) item).getUserObject()).getData();
                if (value instanceof BaseRecordProxy
                        && ((BaseRecordProxy) value).getName().compareTo(((BaseRecordProxy) obj).getName()) == 0) {
                    Object[] path = {rootNode, queryRootNode, item};
                    getSelectionModel().setSelectionPath(new TreePath(path));
                    return;
                }
            }
            return;
        }
        if (obj instanceof StoredRecord) {
            if (findAndSelectChild(eventNode, obj))
                return;
            if (findAndSelectChild(filterNode, obj))
                return;
            if (findAndSelectChild(graphNode, obj))
                return;
            if (findAndSelectChild(historyNode, obj))
                return;
        } else if (obj instanceof FileEntry) {
            if (findAndSelectChild(directoryNode, obj))
                return;
            if (findAndSelectChild(archiveNode, obj))
                return;
            if (findAndSelectChild(cacheNode, obj))
                return;
            if (findAndSelectChild(backupNode, obj))
                return;
        } else if (obj instanceof BaseRecordProxy) {
            if (findAndSelectQuery(ruleNode, obj))
                return;
            if (findAndSelectQuery(taskNode, obj))
                return;
            if (findAndSelectQuery(userNode, obj))
                return;
            if (findAndSelectQuery(scheduleNode, obj))
                return;
        }
    }

    public void processMouseEvent(MouseEvent event) {
        setCursor(new Cursor(3));
        super.processMouseEvent(event);
        if (event.isPopupTrigger() && popupEnabled) {
            TreePath treepath = getPathForLocation(event.getX(), event.getY());
            if (treepath != null) {
                DefaultMutableTreeNode treenode = (DefaultMutableTreeNode) treepath.getLastPathComponent();
                if (treenode.getUserObject() instanceof NodeData) {
                    setSelectionPath(treepath);
                    NodeData nodedata = (NodeData) treenode.getUserObject();
                    JPopupMenu popupmenu = popupFactory.createMenu(nodedata.getMenuType());
                    if (nodedata.getMenuType() == 5 || nodedata.getMenuType() == 7) {
                        int index = -1;
                        Component[] acomponent = popupmenu.getComponents();
                        for (int k = 0; k < acomponent.length; k++) {
                            if (acomponent[k] instanceof JMenuItem
                                    && collator.compare(((JMenuItem) acomponent[k]).getText(), Messages.getString(561)) == 0) {
                                index = k;
                                break;
                            }
                        }
                        if (index != -1) {
                            if (collator.compare(nodedata.getDescription(), decryptString("")) == 0) {
                                ((JMenuItem) popupmenu.getComponent(index)).setVisible(false);
                            } else {
                                ((JMenuItem) popupmenu.getComponent(index)).setVisible(true);
                            }
                        }
                    }
                    if (popupmenu != null) {
                        JMenuItem firstItem = (JMenuItem) popupmenu.getComponent(0);
                        if (firstItem.getText().trim().equals(Messages.getString(559)))
                            firstItem.setEnabled(isListSmallEnough());
                        popupmenu.show(this, event.getX(), event.getY());
                    }
                }
            }
        }

        // double click with the first mouse button
        if (event.getID() == 500 && (event.getModifiers() & 0x10) == 16 && event.getClickCount() == 2) {
            TreePath treepath = getPathForLocation(event.getX(), event.getY());
            if (treepath != null) {
                DefaultMutableTreeNode treenode = (DefaultMutableTreeNode) treepath.getLastPathComponent();
                if (treenode.getUserObject() instanceof NodeData) {
                    NodeData nodedata = (NodeData) treenode.getUserObject();
                    actionHandler.onNodeMouse(nodedata, event);
                }
            }
        }
        setCursor(new Cursor(0));
    }

    private void buildTree() {
        addSubjectNodes();
        addGroupNodes();
        addProxyNodes();
        addQueryNodes();
        addDataNodes();
        addSourceNodes();
    }

    private void addSubjectNodes() {
        try {
            subjectNode = new DefaultMutableTreeNode(new NodeData(1, null, Messages.getString(10), Messages.getString(11), decryptString(""), 1));
            treeModel.insertNodeInto(subjectNode, rootNode, treeModel.getChildCount(rootNode));
            loadSubjects(subjectNode);
        } catch (Exception exception) {
            if (AppState.isVerboseEnabled())
                System.out.println((new StringBuffer(decryptString(""))).append(exception).toString());
        }
    }

    private void loadSubjects(DefaultMutableTreeNode subjectNode) {
        try {
            ResultCursor resultCursor = new ResultCursor((KeyStore2) connection);
            Vector results = resultCursor.fetchRows();
            Vector vector1 = new Vector(0);
            int i = 0;
            do {
                if (i == results.size())
                    break;
                Vector vector3 = (Vector) results.get(i);
                ResultCursor subject = new ResultCursor((KeyStore2) connection, Integer.parseInt((String) vector3.elementAt(1)));
                subject.advance();
                DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new NodeData(2, subject, subject.getValue(), "", decryptString(""), 2));
                treeModel.insertNodeInto(treeNode, subjectNode, treeModel.getChildCount(subjectNode));
                i++;
            } while (true);
        } catch (Exception exception) {
            if (AppState.isVerboseEnabled())
                System.out.println((new StringBuffer(decryptString(""))).append(exception).toString());
        }
    }

    private void addGroupNodes() {
        try {
            groupNode = new DefaultMutableTreeNode(new NodeData(3, null, Messages.getString(12), Messages.getString(13), decryptString(""), 3));
            groupProxyNode = new DefaultMutableTreeNode(new NodeData(6, null, Messages.getString(14), Messages.getString(15), decryptString(""), 4));
            groupItemNode = new DefaultMutableTreeNode(new NodeData(4, null, Messages.getString(16), Messages.getString(17), decryptString(""), 6));
            treeModel.insertNodeInto(groupNode, rootNode, treeModel.getChildCount(rootNode));
            treeModel.insertNodeInto(groupProxyNode, groupNode, treeModel.getChildCount(groupNode));
            treeModel.insertNodeInto(groupItemNode, groupNode, treeModel.getChildCount(groupNode));
            loadGroupProxies(groupProxyNode);
            loadGroupItems(groupItemNode);
        } catch (Exception exception) {
            if (AppState.isVerboseEnabled())
                System.out.println((new StringBuffer(decryptString(""))).append(exception).toString());
        }
    }

    private void loadGroupProxies(DefaultMutableTreeNode groupProxyNode) {
        try {
            RowSetCursor rowSetCursor = new RowSetCursor((KeyStore2) connection);
            Vector groupVector = rowSetCursor.queryRows();
            int i = 0;
            do {
                if (i == groupVector.size())
                    break;
                Vector vector1 = (Vector) groupVector.get(i);
                RowSetCursor group = new RowSetCursor((KeyStore2) connection, Integer.parseInt((String) vector1.elementAt(1)));
                group.advance();
                DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new NodeData(7, group, group.getValue(), "", decryptString(""), 5));
                treeModel.insertNodeInto(treeNode, groupProxyNode, treeModel.getChildCount(groupProxyNode));
                i++;
            } while (true);
        } catch (Exception exception) {
            if (AppState.isVerboseEnabled())
                System.out.println((new StringBuffer(decryptString(""))).append(exception).toString());
        }
    }

    private void loadGroupItems(DefaultMutableTreeNode groupItemNode) {
        try {
            RowSetCursor rowSetCursor = new RowSetCursor((KeyStore2) connection);
            Vector groupVector = rowSetCursor.fetchRows();
            int i = 0;
            do {
                if (i == groupVector.size())
                    break;
                Vector itemVector = (Vector) groupVector.get(i);
                RowSetCursor group = new RowSetCursor((KeyStore2) connection, Integer.parseInt((String) itemVector.elementAt(1)));
                group.advance();
                DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new NodeData(5, group, group.getValue(), "", decryptString(""), 7));
                treeModel.insertNodeInto(treeNode, groupItemNode, treeModel.getChildCount(groupItemNode));
                i++;
            } while (true);
        } catch (Exception exception) {
            if (AppState.isVerboseEnabled())
                System.out.println((new StringBuffer(decryptString(""))).append(exception).toString());
        }
    }

    private void addProxyNodes() {
        try {
            proxyRootNode = new DefaultMutableTreeNode(new NodeData(8, null, Messages.getString(18), Messages.getString(19), decryptString(""), 8));
            treeModel.insertNodeInto(proxyRootNode, rootNode, treeModel.getChildCount(rootNode));
            loadProxyNodes(proxyRootNode);
        } catch (Exception exception) {
            if (AppState.isVerboseEnabled())
                System.out.println((new StringBuffer(decryptString(""))).append(exception).toString());
        }
    }

    private void loadProxyNodes(DefaultMutableTreeNode proxyRootNode) {
        try {
            ProxyAuthenticator proxyAuthenticator = new ProxyAuthenticator((KeyStore2) connection);
            Vector vector = proxyAuthenticator.fetchRecord();
            Vector vector1 = new Vector(0);
            int i = 0;
            do {
                if (i == vector.size())
                    break;
                Vector vector2 = (Vector) vector.get(i);
                ProxyAuthenticator proxy = new ProxyAuthenticator((KeyStore2) connection, Integer.parseInt((String) vector2.elementAt(1)));
                proxy.authenticate();
                DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new NodeData(9, proxy, proxy.getUsername(), "", decryptString(""), 9));
                treeModel.insertNodeInto(treeNode, proxyRootNode, treeModel.getChildCount(proxyRootNode));
                i++;
            } while (true);
        } catch (Exception exception) {
            if (AppState.isVerboseEnabled())
                System.out.println((new StringBuffer(decryptString(""))).append(exception).toString());
        }
    }

    private void addQueryNodes() {
        try {
            queryRootNode = new DefaultMutableTreeNode(new NodeData(10, null, Messages.getString(20), Messages.getString(21), decryptString(""), 10));
            treeModel.insertNodeInto(queryRootNode, rootNode, treeModel.getChildCount(rootNode));
            loadQueryNodes(queryRootNode);
        } catch (Exception exception) {
            if (AppState.isVerboseEnabled())
                System.out.println((new StringBuffer(decryptString(""))).append(exception).toString());
        }
    }

    private void loadQueryNodes(DefaultMutableTreeNode queryRootNode) {
        try {
            BaseRecordProxy brp = new BaseRecordProxy((KeyStore2) connection);
            Vector vector = brp.fetchSummary();
            Vector vector1 = new Vector(0);
            int i = 0;
            do {
                if (i == vector.size())
                    break;
                Vector vector2 = (Vector) vector.get(i);
                BaseRecordProxy recordProxy = new BaseRecordProxy((KeyStore2) connection, (String) vector2.elementAt(1));
                recordProxy.load();
                String name = recordProxy.getName();
                // unnamed entries get a name built from their id and a number from the database
                if (name.trim().length() == 0) {
                    Vector vector4 = new Vector(0);
                    vector4.add(decryptString(""));
                    Vector vector5 = ((KeyStore2) connection).queryRows((new StringBuffer()).append(decryptString("")).append(recordProxy.getIdString()).toString(), vector4);
                    if (vector5.size() > 0) {
                        String shortName = AppUtilities.shortName(recordProxy.getIdString());
                        name = (new StringBuffer()).append(shortName.substring(0, shortName.length() - 4)).append("").toString();
                        int number = Integer.parseInt(((Vector) vector5.get(0)).get(0).toString());
                        if (number < 10) {
                            name = (new StringBuffer(name)).append("").append(number).toString();
                        } else {
                            name = (new StringBuffer(name)).append(number).toString();
                        }
                    } else {
                        name = AppUtilities.shortName(recordProxy.getIdString());
                    }
                }
                DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new NodeData(11, recordProxy, name, "", decryptString(""), 11));
                treeModel.insertNodeInto(treeNode, queryRootNode, treeModel.getChildCount(queryRootNode));
                i++;
            } while (true);
        } catch (Exception exception) {
            if (AppState.isVerboseEnabled())
                System.out.println((new StringBuffer(decryptString(""))).append(exception).toString());
        }
    }

    private void addDataNodes() {
        try {
            dataRootNode = new DefaultMutableTreeNode(new NodeData(12, null, Messages.getString(22), Messages.getString(23), decryptString(""), 12));
            treeModel.insertNodeInto(dataRootNode, rootNode, treeModel.getChildCount(rootNode));
            addDirectoryNode(-1);
            addArchiveNode(-1);
            addCacheNode(-1);
            addBackupNode(-1);
            addEventNode(-1);
            addFilterNode(-1);
            addMetaNode(-1);
            addGraphNode(-1);
            addHistoryNode(-1);
            addLinkNode(-1);
            addKeyNode(-1);
            addIndexNode(-1);
            addRuleNode(-1);
            addUserNode(-1);
            addTaskNode(-1);
            addScheduleNode(-1);
        } catch (Exception exception) {
        }
    }

    private void addSourceNodes() {
        try {
            sourceRootNode = new DefaultMutableTreeNode(new NodeData(12, null, decryptString(""), decryptString(""), decryptString(""), 12));
            treeModel.insertNodeInto(sourceRootNode, rootNode, treeModel.getChildCount(rootNode));
            addDirectoryTreeNode(-1);
            addArchiveTreeNode(-1);
            addCacheTreeNode(-1);
            addBackupTreeNode(-1);
            addDefaultTreeNode(-1);
            addRuleTreeNode(-1);
            addUserTreeNode(-1);
            addTaskTreeNode(-1);
            addScheduleTreeNode(-1);
        } catch (Exception exception) {
            if (AppState.isVerboseEnabled())
                System.err.println((new StringBuffer(decryptString(""))).append(exception.getMessage()).toString());
        }
    }

    private void loadFileItems(DefaultMutableTreeNode parent) {
        try {
            NodeData nodedata = (NodeData) parent.getUserObject();
            StoredRecord source = null;
            switch (nodedata.getType()) {
            case 13:
                source = new StoredRecord((KeyStore2) connection);
                break;
            case 29:
                source = new ValidationProxy((KeyStore2) connection);
                break;
            case 30:
                source = new FilterProxy((KeyStore2) connection);
                break;
            case 31:
                source = new MetaProxy((KeyStore2) connection);
                break;
            case 32:
                source = new GraphProxy((KeyStore2) connection);
                break;
            case 33:
                source = new HistoryProxy((KeyStore2) connection);
                break;
            case 34:
                source = new LinkProxy((KeyStore2) connection);
                break;
            case 35:
                source = new KeyProxy((KeyStore2) connection);
                break;
            case 36:
                source = new IndexProxy((KeyStore2) connection);
                break;
            default:
                break;
            }
            Vector vector = source.getContext();
            Vector vector1 = new Vector(0);
            int i = 0;
            do {
                if (i == vector.size())
                    break;
                Vector vector2 = (Vector) vector.get(i);
                StoredRecord record = new StoredRecord((KeyStore2) connection, (String) vector2.get(1));
                record.getCurrentState();
                DefaultMutableTreeNode defaultmutabletreenode = new DefaultMutableTreeNode(new NodeData(14, record, record.requestRun(), "", decryptString(""), 14));
                treeModel.insertNodeInto(defaultmutabletreenode, parent, treeModel.getChildCount(parent));
                i++;
            } while (true);
        } catch (Exception exception) {
            System.err.println((new StringBuffer(decryptString(""))).append(exception).toString());
        }
    }

    private boolean findAndSelectChild(DefaultMutableTreeNode parent, Object obj) {
        if (obj != null && parent != null) {
            int childcount = parent.getChildCount();
            for (int i = 0; i < childcount; i++) {
                TreeNode item = parent.getChildAt(i);
                Object value = ((NodeData) ((DefaultMutableTreeNode) item).getUserObject()).getData();
                if (value instanceof AbstractNodeSession
                        && ((AbstractNodeSession) value).requestRun().compareTo(((AbstractNodeSession) obj).requestRun()) == 0) {
                    Object[] path = {rootNode, dataRootNode, parent, item};
                    getSelectionModel().setSelectionPath(new TreePath(path));
                    return true;
                }
            }
            return false;
        }
        if (AppState.isVerboseEnabled())
            System.err.println((new StringBuffer(decryptString(""))).append(parent).append("").append(obj).append(decryptString("")).toString());
        return false;
    }

    private boolean findAndSelectQuery(DefaultMutableTreeNode parent, Object obj) {
        if (obj != null && parent != null) {
            int childcount = parent.getChildCount();
            for (int i = 0; i < childcount; i++) {
                if (AppState.isVerboseEnabled())
                    System.out.println(decryptString(""));
                TreeNode item = parent.getChildAt(i);
                Object value = ((NodeData) ((DefaultMutableTreeNode) item).getUserObject()).getData();
                if (value instanceof BaseRecordProxy
                        && ((BaseRecordProxy) value).getName().compareTo(((BaseRecordProxy) obj).getName()) == 0) {
                    Object[] path = {rootNode, dataRootNode, parent, item};
                    getSelectionModel().setSelectionPath(new TreePath(path));
                    return true;
                }
            }
            return false;
        }
        if (AppState.isVerboseEnabled())
            System.err.println((new StringBuffer(decryptString(""))).append(parent).append("").append(obj).append(decryptString("")).toString());
        return false;
    }

    private void loadCategoryItems(DefaultMutableTreeNode parent, boolean flag) {
        try {
            NodeData nodedata = (NodeData) parent.getUserObject();
            FileEntry source = null;
            switch (nodedata.getType()) {
            case 15:
                source = new FileEntry((KeyStore2) connection);
                break;
            case 25:
                source = new CheckProxy((KeyStore2) connection);
                break;
            case 26:
                source = new RecordProxy((KeyStore2) connection);
                break;
            case 27:
                source = new StatusProxy((KeyStore2) connection);
                break;
            case 28:
                source = new CounterProxy((KeyStore2) connection);
                break;
            case 42:
                source = new CheckProxy((KeyStore2) connection);
                break;
            case 43:
                source = new RecordProxy((KeyStore2) connection);
                break;
            case 44:
                source = new StatusProxy((KeyStore2) connection);
                break;
            case 45:
                source = new CounterProxy((KeyStore2) connection);
                break;
            case 46:
                source = new FileEntry((KeyStore2) connection);
                break;
            default:
                break;
            }
            Vector vector;
            if (flag) {
                if (nodedata.getType() == 46) {
                    vector = source.getResults();
                } else {
                    vector = source.getArgs();
                }
            } else {
                vector = source.getContext();
            }
            Vector vector1 = new Vector(0);
            Object obj = null;
            for (int i = 0; i < vector.size(); i++) {
                Vector vector2 = (Vector) vector.get(i);
                DefaultMutableTreeNode defaultmutabletreenode;
                if (flag) {
                    String s = vector2.get(1).toString();
                    if (s == null || s.trim().length() == 0)
                        s = vector2.get(0).toString();
                    defaultmutabletreenode = new DefaultMutableTreeNode(new NodeData(41, null, s, "", decryptString(""), -1));
                } else {
                    FileEntry entry = new FileEntry((KeyStore2) connection, (String) vector2.get(1));
                    entry.getCurrentState();
                    defaultmutabletreenode = new DefaultMutableTreeNode(new NodeData(16, entry, entry.requestRun(), "", decryptString(""), 16));
                }
                if (defaultmutabletreenode != null)
                    treeModel.insertNodeInto(defaultmutabletreenode, parent, treeModel.getChildCount(parent));
            }
        } catch (Exception exception) {
            System.err.println((new StringBuffer(decryptString(""))).append(exception.getMessage()).toString());
        }
    }

    private void loadQueryItems(DefaultMutableTreeNode parent, boolean flag) {
        try {
            NodeData nodedata = (NodeData) parent.getUserObject();
            BaseRecordProxy baserecordproxy = null;
            switch (nodedata.getType()) {
            case 17:
                baserecordproxy = new BaseRecordProxy((KeyStore2) connection);
                break;
            case 21:
                baserecordproxy = new ExtendedRecordProxy((KeyStore2) connection);
                break;
            case 22:
                baserecordproxy = new ThirdRecordProxy((KeyStore2) connection);
                break;
            case 23:
                baserecordproxy = new QueryProxy((KeyStore2) connection);
                break;
            case 24:
                baserecordproxy = new AlternateRecordProxy((KeyStore2) connection);
                break;
            case 52:
                baserecordproxy = new ExtendedRecordProxy((KeyStore2) connection);
                break;
            case 53:
                baserecordproxy = new ThirdRecordProxy((KeyStore2) connection);
                break;
            case 54:
                baserecordproxy = new QueryProxy((KeyStore2) connection);
                break;
            case 55:
                baserecordproxy = new AlternateRecordProxy((KeyStore2) connection);
                break;
            default:
                break;
            }
            Vector vector;
            if (flag) {
                vector = baserecordproxy.fetchDetails();
            } else {
                vector = baserecordproxy.fetchSummary();
            }
            Vector vector1 = new Vector(0);
            Object obj = null;
            for (int i = 0; i < vector.size(); i++) {
                Vector vector2 = (Vector) vector.get(i);
                boolean flag2 = baserecordproxy.isValid(vector2.get(1).toString());
                DefaultMutableTreeNode defaultmutabletreenode;
                if (flag) {
                    String s = decryptString("");
                    if (flag2)
                        s = decryptString("");
                    defaultmutabletreenode = new DefaultMutableTreeNode(new NodeData(-1, null, vector2.get(0).toString(), "", s, -1));
                } else {
                    BaseRecordProxy recordProxy = new BaseRecordProxy((KeyStore2) connection, (String) vector2.get(1));
                    recordProxy.load();
                    String s1 = decryptString("");
                    if (flag2)
                        s1 = decryptString("");
                    defaultmutabletreenode = new DefaultMutableTreeNode(new NodeData(18, recordProxy, recordProxy.getName(), "", s1, 18));
                    if (flag2)
                        loadQueryResults(defaultmutabletreenode, recordProxy);
                }
                if (defaultmutabletreenode != null)
                    treeModel.insertNodeInto(defaultmutabletreenode, parent, treeModel.getChildCount(parent));
            }
        } catch (Exception exception) {
            System.err.println((new StringBuffer(decryptString(""))).append(exception).toString());
        }
    }

    private void loadHistoryItems(DefaultMutableTreeNode parent) {
        try {
            HistoryQuery historyQuery = new HistoryQuery((KeyStore2) connection);
            Vector vector1 = historyQuery.getContext();
            Vector vector3 = new Vector(0);
            int i = 0;
            do {
                if (i == vector1.size())
                    break;
                Vector vector4 = (Vector) vector1.get(i);
                HistoryQuery entry = new HistoryQuery((KeyStore2) connection, (String) vector4.get(1));
                entry.getCurrentState();
                DefaultMutableTreeNode defaultmutabletreenode = new DefaultMutableTreeNode(new NodeData(20, entry, entry.requestRun(), "", decryptString(""), 20));
                treeModel.insertNodeInto(defaultmutabletreenode, parent, treeModel.getChildCount(parent));
                i++;
            } while (true);
        } catch (Exception exception) {
            System.err.println((new StringBuffer(decryptString(""))).append(exception).toString());
        }
    }

    public void refreshCategory(int category) {
        int index = -1;
        try {
            setCursor(new Cursor(3));
            DefaultTreeModel model = (DefaultTreeModel) getModel();
            TreePath treePath1 = getSelectionPath();
            DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) getLastSelectedPathComponent();
            switch (category) {
            case 0:
                subjectNode.removeAllChildren();
                model.reload(subjectNode);
                loadSubjects(subjectNode);
                break;

            case 1:
                groupProxyNode.removeAllChildren();
                model.reload(groupProxyNode);
                loadGroupProxies(groupProxyNode);
                break;

            case 2:
                groupItemNode.removeAllChildren();
                model.reload(groupItemNode);
                loadGroupItems(groupItemNode);
                break;

            case 3:
                proxyRootNode.removeAllChildren();
                model.reload(proxyRootNode);
                loadProxyNodes(proxyRootNode);
                break;

            case 5:
                // rebuild each category node in place, or after the last category node if it was missing
                try {
                    index = dataRootNode.getIndex(directoryNode);
                    if (AppState.isVerboseEnabled())
                        System.out.println((new StringBuffer(decryptString(""))).append(index).toString());
                    dataRootNode.remove(directoryNode);
                    addDirectoryNode(index);
                } catch (Exception exception2) {
                    try {
                        index = dataRootNode.getIndex(getLastCategoryChild());
                    } catch (Exception exception9) {
                        if (AppState.isVerboseEnabled())
                            System.out.println((new StringBuffer(decryptString(""))).append(index).append(" ").append(exception9.toString()).toString());
                    }
                    try {
                        addDirectoryNode(index + 1);
                    } catch (Exception exception3) {
                        if (AppState.isVerboseEnabled()) {
                            System.out.println((new StringBuffer(decryptString(""))).append(exception3.toString()).toString());
                            exception3.printStackTrace();
                        }
                    }
                }
                try {
                    index = dataRootNode.getIndex(archiveNode);
                    if (AppState.isVerboseEnabled())
                        System.out.println((new StringBuffer(decryptString(""))).append(index).toString());
                    dataRootNode.remove(archiveNode);
                    addArchiveNode(index);
                } catch (Exception exception4) {
                    try {
                        index = dataRootNode.getIndex(getLastCategoryChild());
                    } catch (Exception exception10) {
                        if (AppState.isVerboseEnabled())
                            System.out.println((new StringBuffer(decryptString(""))).append(index).toString());
                    }
                    addArchiveNode(index + 1);
                }
                try {
                    index = dataRootNode.getIndex(cacheNode);
                    dataRootNode.remove(cacheNode);
                    addCacheNode(index);
                } catch (Exception exception5) {
                    try {
                        index = dataRootNode.getIndex(getLastCategoryChild());
                    } catch (Exception exception11) {
                        if (AppState.isVerboseEnabled())
                            System.out.println((new StringBuffer(decryptString(""))).append(index).toString());
                    }
                    addCacheNode(index + 1);
                }
                try {
                    index = dataRootNode.getIndex(backupNode);
                    dataRootNode.remove(backupNode);
                    addBackupNode(index);
                } catch (Exception exception6) {
                    try {
                        index = dataRootNode.getIndex(getLastCategoryChild());
                    } catch (Exception exception12) {
                        if (AppState.isVerboseEnabled())
                            System.out.println((new StringBuffer(decryptString(""))).append(index).toString());
                    }
                    addBackupNode(index + 1);
                }
                break;

            case 6: {
                // once a node had to be appended, the following ones go after the last file node
                boolean flag = false;
                try {
                    index = dataRootNode.getIndex(eventNode);
                    dataRootNode.remove(eventNode);
                    addEventNode(index);
                } catch (Exception exception25) {
                    try {
                        index = dataRootNode.getIndex(getLastFileChild());
                    } catch (Exception exception30) {
                        if (AppState.isVerboseEnabled())
                            System.out.println((new StringBuffer(decryptString(""))).append(index).toString());
                    }
                    addEventNode(index + 1);
                    flag = true;
                }
                try {
                    index = dataRootNode.getIndex(filterNode);
                    if (flag)
                        index = dataRootNode.getIndex(getLastFileChild());
                    dataRootNode.remove(filterNode);
                    addFilterNode(index);
                } catch (Exception exception8) {
                    try {
                        index = dataRootNode.getIndex(getLastFileChild());
                    } catch (Exception exception14) {
                        if (AppState.isVerboseEnabled())
                            System.out.println((new StringBuffer(decryptString(""))).append(index).toString());
                    }
                    addFilterNode(index + 1);
                    flag = true;
                }
                try {
                    index = dataRootNode.getIndex(metaNode);
                    if (flag)
                        index = dataRootNode.getIndex(getLastFileChild());
                    dataRootNode.remove(metaNode);
                    addMetaNode(index);
                } catch (Exception exception15) {
                    try {
                        index = dataRootNode.getIndex(getLastFileChild());
                    } catch (Exception exception18) {
                        if (AppState.isVerboseEnabled())
                            System.out.println((new StringBuffer(decryptString(""))).append(index).toString());
                    }
                    addMetaNode(index + 1);
                    flag = true;
                }
                try {
                    index = dataRootNode.getIndex(graphNode);
                    if (flag)
                        index = dataRootNode.getIndex(getLastFileChild());
                    dataRootNode.remove(graphNode);
                    addGraphNode(index);
                } catch (Exception exception20) {
                    try {
                        index = dataRootNode.getIndex(getLastFileChild());
                    } catch (Exception exception21) {
                        if (AppState.isVerboseEnabled())
                            System.out.println((new StringBuffer(decryptString(""))).append(index).toString());
                    }
                    addGraphNode(index + 1);
                    flag = true;
                }
                try {
                    index = dataRootNode.getIndex(historyNode);
                    if (flag)
                        index = dataRootNode.getIndex(getLastFileChild());
                    dataRootNode.remove(historyNode);
                    addHistoryNode(index);
                } catch (Exception exception22) {
                    try {
                        index = dataRootNode.getIndex(getLastFileChild());
                    } catch (Exception exception23) {
                        if (AppState.isVerboseEnabled())
                            System.out.println((new StringBuffer(decryptString(""))).append(index).toString());
                    }
                    addHistoryNode(index + 1);
                    flag = true;
                }
                try {
                    index = dataRootNode.getIndex(linkNode);
                    if (flag)
                        index = dataRootNode.getIndex(getLastFileChild());
                    dataRootNode.remove(linkNode);
                    addLinkNode(index);
                } catch (Exception exception26) {
                    try {
                        index = dataRootNode.getIndex(getLastFileChild());
                    } catch (Exception exception31) {
                        if (AppState.isVerboseEnabled())
                            System.out.println((new StringBuffer(decryptString(""))).append(index).toString());
                    }
                    addLinkNode(index + 1);
                    flag = true;
                }
                try {
                    index = dataRootNode.getIndex(keyNode);
                    if (flag)
                        index = dataRootNode.getIndex(getLastFileChild());
                    dataRootNode.remove(keyNode);
                    addKeyNode(index);
                } catch (Exception exception24) {
                    try {
                        index = dataRootNode.getIndex(getLastFileChild());
                    } catch (Exception exception29) {
                        if (AppState.isVerboseEnabled())
                            System.out.println((new StringBuffer(decryptString(""))).append(index).toString());
                    }
                    addKeyNode(index + 1);
                    flag = true;
                }
                try {
                    index = dataRootNode.getIndex(indexNode);
                    if (flag)
                        index = dataRootNode.getIndex(getLastFileChild());
                    dataRootNode.remove(indexNode);
                    addIndexNode(index);
                } catch (Exception exception28) {
                    try {
                        index = dataRootNode.getIndex(getLastFileChild());
                    } catch (Exception exception33) {
                        if (AppState.isVerboseEnabled())
                            System.out.println((new StringBuffer(decryptString(""))).append(index).toString());
                    }
                    addIndexNode(index + 1);
                    flag = true;
                }
                break;
            }

            case 8:
                reportNode.removeAllChildren();
                model.reload(reportNode);
                loadCategoryItems(reportNode, false);
                break;

            case 4:
            case 7:
                queryRootNode.removeAllChildren();
                model.reload(queryRootNode);
                loadQueryNodes(queryRootNode);
                try {
                    index = dataRootNode.getIndex(ruleNode);
                    if (AppState.isVerboseEnabled())
                        System.out.println((new StringBuffer()).append(index).append(" ").append(ruleNode).toString());
                    dataRootNode.remove(index);
                    addRuleNode(index);
                } catch (Exception exception16) {
                    try {
                        index = dataRootNode.getIndex(getLastAccountChild());
                    } catch (Exception exception19) {
                        if (AppState.isVerboseEnabled())
                            System.out.println((new StringBuffer(decryptString(""))).append(index).toString());
                    }
                    addRuleNode(index + 1);
                }
                try {
                    index = dataRootNode.getIndex(taskNode);
                    dataRootNode.remove(taskNode);
                    if (AppState.isVerboseEnabled())
                        System.out.println((new StringBuffer(decryptString(""))).append(index).toString());
                    addTaskNode(index);
                } catch (Exception exception17) {
                    try {
                        index = dataRootNode.getIndex(getLastAccountChild());
                    } catch (Exception exception22) {
                        if (AppState.isVerboseEnabled())
                            System.out.println((new StringBuffer(decryptString(""))).append(index).toString());
                    }
                    addTaskNode(index + 1);
                }
                try {
                    index = dataRootNode.getIndex(userNode);
                    dataRootNode.remove(userNode);
                    addUserNode(index);
                } catch (Exception exception18) {
                    try {
                        index = dataRootNode.getIndex(getLastAccountChild());
                    } catch (Exception exception23) {
                        if (AppState.isVerboseEnabled())
                            System.out.println((new StringBuffer(decryptString(""))).append(exception23.toString()).toString());
                    }
                    addUserNode(index + 1);
                }
                try {
                    index = dataRootNode.getIndex(scheduleNode);
                    dataRootNode.remove(scheduleNode);
                    addScheduleNode(index);
                } catch (Exception exception19) {
                    try {
                        index = dataRootNode.getIndex(getLastAccountChild());
                    } catch (Exception exception24) {
                        if (AppState.isVerboseEnabled())
                            System.out.println((new StringBuffer(decryptString(""))).append(exception24.toString()).toString());
                    }
                    addScheduleNode(index + 1);
                }
                break;

            case 20:
                sourceRootNode.removeAllChildren();
                model.removeNodeFromParent(sourceRootNode);
                addSourceNodes();
                break;

            default:
                break;
            }
            setCursor(new Cursor(0));
            updateUI();
        } catch (Exception exception1) {
            setCursor(new Cursor(0));
        }
    }

    private void addDirectoryNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(dataRootNode);
        if (AppState.isVerboseEnabled())
            System.out.println((new StringBuffer(decryptString(""))).append(i).toString());
        if ((new CheckProxy((KeyStore2) connection)).getContext().size() > 0) {
            directoryNode = new DefaultMutableTreeNode(new NodeData(25, null, Messages.getString(447), Messages.getString(27), decryptString(""), 15));
            treeModel.insertNodeInto(directoryNode, dataRootNode, i);
            loadCategoryItems(directoryNode, false);
        }
    }

    private void addBackupNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(dataRootNode);
        if (AppState.isVerboseEnabled())
            System.out.println((new StringBuffer(decryptString(""))).append(i).toString());
        if ((new CounterProxy((KeyStore2) connection)).getContext().size() > 0) {
            backupNode = new DefaultMutableTreeNode(new NodeData(28, null, Messages.getString(448), Messages.getString(27), decryptString(""), 15));
            treeModel.insertNodeInto(backupNode, dataRootNode, i);
            loadCategoryItems(backupNode, false);
        }
    }

    private void addDirectoryTreeNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(sourceRootNode);
        if (AppState.isVerboseEnabled())
            System.out.println((new StringBuffer(decryptString(""))).append(i).toString());
        if ((new CheckProxy((KeyStore2) connection)).getArgs().size() > 0) {
            directoryTreeNode = new DefaultMutableTreeNode(new NodeData(42, null, Messages.getString(447), Messages.getString(27), decryptString(""), 15));
            treeModel.insertNodeInto(directoryTreeNode, sourceRootNode, i);
            loadCategoryItems(directoryTreeNode, true);
        }
    }

    private void addBackupTreeNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(sourceRootNode);
        if (AppState.isVerboseEnabled())
            System.out.println((new StringBuffer(decryptString(""))).append(i).toString());
        if ((new CounterProxy((KeyStore2) connection)).getArgs().size() > 0) {
            backupTreeNode = new DefaultMutableTreeNode(new NodeData(45, null, Messages.getString(448), Messages.getString(27), decryptString(""), 15));
            treeModel.insertNodeInto(backupTreeNode, sourceRootNode, i);
            loadCategoryItems(backupTreeNode, true);
        }
    }

    private void addArchiveNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(dataRootNode);
        if ((new RecordProxy((KeyStore2) connection)).getContext().size() > 0) {
            archiveNode = new DefaultMutableTreeNode(new NodeData(26, null, Messages.getString(445), Messages.getString(27), decryptString(""), 15));
            treeModel.insertNodeInto(archiveNode, dataRootNode, i);
            loadCategoryItems(archiveNode, false);
        }
    }

    private void addArchiveTreeNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(sourceRootNode);
        if ((new RecordProxy((KeyStore2) connection)).getArgs().size() > 0) {
            archiveTreeNode = new DefaultMutableTreeNode(new NodeData(43, null, Messages.getString(445), Messages.getString(27), decryptString(""), 15));
            treeModel.insertNodeInto(archiveTreeNode, sourceRootNode, i);
            loadCategoryItems(archiveTreeNode, true);
        }
    }

    private void addCacheNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(dataRootNode);
        if ((new StatusProxy((KeyStore2) connection)).getContext().size() > 0) {
            cacheNode = new DefaultMutableTreeNode(new NodeData(27, null, Messages.getString(446), Messages.getString(27), decryptString(""), 15));
            treeModel.insertNodeInto(cacheNode, dataRootNode, i);
            loadCategoryItems(cacheNode, false);
        }
    }

    private void addCacheTreeNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(sourceRootNode);
        if ((new StatusProxy((KeyStore2) connection)).getArgs().size() > 0) {
            cacheTreeNode = new DefaultMutableTreeNode(new NodeData(44, null, Messages.getString(446), Messages.getString(27), decryptString(""), 15));
            treeModel.insertNodeInto(cacheTreeNode, sourceRootNode, i);
            loadCategoryItems(cacheTreeNode, true);
        }
    }

    private void addDefaultTreeNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(sourceRootNode);
        if ((new FileEntry((KeyStore2) connection)).getResults().size() > 0) {
            defaultTreeNode = new DefaultMutableTreeNode(new NodeData(46, null, decryptString(""), Messages.getString(27), decryptString(""), 15));
            treeModel.insertNodeInto(defaultTreeNode, sourceRootNode, i);
            loadCategoryItems(defaultTreeNode, true);
        }
    }

    private void addEventNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(dataRootNode);
        if ((new ValidationProxy((KeyStore2) connection)).getContext().size() > 0) {
            eventNode = new DefaultMutableTreeNode(new NodeData(29, null, Messages.getString(690), Messages.getString(25), decryptString(""), 13));
            treeModel.insertNodeInto(eventNode, dataRootNode, i);
            loadFileItems(eventNode);
        }
    }

    private void addMetaNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(dataRootNode);
        if ((new MetaProxy((KeyStore2) connection)).getContext().size() > 0) {
            metaNode = new DefaultMutableTreeNode(new NodeData(31, null, Messages.getString(695), Messages.getString(25), decryptString(""), 13));
            treeModel.insertNodeInto(metaNode, dataRootNode, i);
            loadFileItems(metaNode);
        }
    }

    private void addIndexNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(dataRootNode);
        if ((new IndexProxy((KeyStore2) connection)).getContext().size() > 0) {
            indexNode = new DefaultMutableTreeNode(new NodeData(36, null, Messages.getString(749), Messages.getString(25), decryptString(""), 13));
            treeModel.insertNodeInto(indexNode, dataRootNode, i);
            loadFileItems(indexNode);
        }
    }

    private void addLinkNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(dataRootNode);
        if ((new LinkProxy((KeyStore2) connection)).getContext().size() > 0) {
            linkNode = new DefaultMutableTreeNode(new NodeData(34, null, Messages.getString(696), Messages.getString(25), decryptString(""), 13));
            treeModel.insertNodeInto(linkNode, dataRootNode, i);
            loadFileItems(linkNode);
        }
    }

    private void addFilterNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(dataRootNode);
        if ((new FilterProxy((KeyStore2) connection)).getContext().size() > 0) {
            filterNode = new DefaultMutableTreeNode(new NodeData(30, null, Messages.getString(691), Messages.getString(25), decryptString(""), 13));
            treeModel.insertNodeInto(filterNode, dataRootNode, i);
            loadFileItems(filterNode);
        }
    }

    private void addGraphNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(dataRootNode);
        if ((new GraphProxy((KeyStore2) connection)).getContext().size() > 0) {
            graphNode = new DefaultMutableTreeNode(new NodeData(32, null, Messages.getString(692), Messages.getString(25), decryptString(""), 13));
            treeModel.insertNodeInto(graphNode, dataRootNode, i);
            loadFileItems(graphNode);
        }
    }

    private void addHistoryNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(dataRootNode);
        if ((new HistoryProxy((KeyStore2) connection)).getContext().size() > 0) {
            historyNode = new DefaultMutableTreeNode(new NodeData(33, null, Messages.getString(693), Messages.getString(25), decryptString(""), 13));
            treeModel.insertNodeInto(historyNode, dataRootNode, i);
            loadFileItems(historyNode);
        }
    }

    private void addKeyNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(dataRootNode);
        if ((new KeyProxy((KeyStore2) connection)).getContext().size() > 0) {
            keyNode = new DefaultMutableTreeNode(new NodeData(35, null, Messages.getString(694), Messages.getString(25), decryptString(""), 13));
            treeModel.insertNodeInto(keyNode, dataRootNode, i);
            loadFileItems(keyNode);
        }
    }

    private void addRuleNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(dataRootNode);
        if ((new ExtendedRecordProxy((KeyStore2) connection)).fetchSummary().size() > 0) {
            ruleNode = new DefaultMutableTreeNode(new NodeData(21, null, Messages.getString(465), Messages.getString(29), decryptString(""), 17));
            treeModel.insertNodeInto(ruleNode, dataRootNode, i);
            loadQueryItems(ruleNode, false);
        }
    }

    private void addRuleTreeNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(sourceRootNode);
        if ((new ExtendedRecordProxy((KeyStore2) connection)).fetchDetails().size() > 0) {
            ruleTreeNode = new DefaultMutableTreeNode(new NodeData(52, null, Messages.getString(465), Messages.getString(29), decryptString(""), 17));
            treeModel.insertNodeInto(ruleTreeNode, sourceRootNode, i);
            loadQueryItems(ruleTreeNode, true);
        }
    }

    private void addUserNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(dataRootNode);
        if ((new QueryProxy((KeyStore2) connection)).fetchSummary().size() > 0) {
            userNode = new DefaultMutableTreeNode(new NodeData(23, null, Messages.getString(467), Messages.getString(29), decryptString(""), 17));
            treeModel.insertNodeInto(userNode, dataRootNode, i);
            loadQueryItems(userNode, false);
        }
    }

    private void addUserTreeNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(sourceRootNode);
        if ((new QueryProxy((KeyStore2) connection)).fetchDetails().size() > 0) {
            userTreeNode = new DefaultMutableTreeNode(new NodeData(54, null, Messages.getString(467), Messages.getString(29), decryptString(""), 17));
            treeModel.insertNodeInto(userTreeNode, sourceRootNode, i);
            loadQueryItems(userTreeNode, true);
        }
    }

    private void addTaskNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(dataRootNode);
        if ((new ThirdRecordProxy((KeyStore2) connection)).fetchSummary().size() > 0) {
            taskNode = new DefaultMutableTreeNode(new NodeData(22, null, Messages.getString(466), Messages.getString(29), decryptString(""), 17));
            treeModel.insertNodeInto(taskNode, dataRootNode, i);
            loadQueryItems(taskNode, false);
        }
    }

    private void addTaskTreeNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(sourceRootNode);
        if ((new ThirdRecordProxy((KeyStore2) connection)).fetchDetails().size() > 0) {
            taskTreeNode = new DefaultMutableTreeNode(new NodeData(53, null, Messages.getString(466), Messages.getString(29), decryptString(""), 17));
            treeModel.insertNodeInto(taskTreeNode, sourceRootNode, i);
            loadQueryItems(taskTreeNode, true);
        }
    }

    private void addScheduleNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(dataRootNode);
        if ((new AlternateRecordProxy((KeyStore2) connection)).fetchSummary().size() > 0) {
            scheduleNode = new DefaultMutableTreeNode(new NodeData(24, null, Messages.getString(468), Messages.getString(29), decryptString(""), 17));
            treeModel.insertNodeInto(scheduleNode, dataRootNode, i);
            loadQueryItems(scheduleNode, false);
        }
    }

    private void addScheduleTreeNode(int i) throws InitException {
        if (i == -1)
            i = treeModel.getChildCount(sourceRootNode);
        if ((new AlternateRecordProxy((KeyStore2) connection)).fetchDetails().size() > 0) {
            scheduleTreeNode = new DefaultMutableTreeNode(new NodeData(55, null, Messages.getString(468), Messages.getString(29), decryptString(""), 17));
            treeModel.insertNodeInto(scheduleTreeNode, sourceRootNode, i);
            loadQueryItems(scheduleTreeNode, true);
        }
    }

    // last node of the leading run of category nodes (types 25 to 28) under the data root
    private TreeNode getLastCategoryChild() {
        TreeNode lastNode = null;
        TreeNode item = dataRootNode.getFirstChild();
        for (; item != null; item = dataRootNode.getChildAfter(lastNode)) {
            int j = ((NodeData) ((DefaultMutableTreeNode) item).getUserObject()).getType();
            if (j != 26 && j != 27 && j != 25 && j != 28)
                break;
            lastNode = item;
        }
        return lastNode;
    }

    // last node of the run of file nodes that follows the category nodes
    private TreeNode getLastFileChild() {
        TreeNode lastNode = getLastCategoryChild();
        TreeNode item;
        if (lastNode == null) {
            item = dataRootNode.getFirstChild();
        } else {
            item = dataRootNode.getChildAfter(lastNode);
        }
        while (item != null) {
            int j = ((NodeData) ((DefaultMutableTreeNode) item).getUserObject()).getType();
            if (j == 29 || j == 30 || j == 32 || j == 33 || j == 35 || j == 31 || j == 34 || j == 36) {
                lastNode = item;
                item = dataRootNode.getChildAfter(lastNode);
                continue;
            }
            return lastNode;
        }
        return lastNode;
    }

    // last node of the run of query nodes that follows the file nodes
    private TreeNode getLastAccountChild() {
        TreeNode lastNode = getLastFileChild();
        TreeNode item;
        if (lastNode == null) {
            item = dataRootNode.getFirstChild();
        } else {
            item = dataRootNode.getChildAfter(lastNode);
        }
        while (item != null) {
            int j = ((NodeData) ((DefaultMutableTreeNode) item).getUserObject()).getType();
            if (j == 21 || j == 24 || j == 22 || j == 23) {
                lastNode = item;
                item = dataRootNode.getChildAfter(lastNode);
                continue;
            }
            return lastNode;
        }
        return lastNode;
    }

    public void reloadTree() {
        rootNode.removeAllChildren();
        treeModel = new DefaultTreeModel(rootNode);
        buildTree();
        setModel(treeModel);
    }

    public DefaultMutableTreeNode getNodeForType(int i) {
        switch (i) {
        case 0:
            return subjectNode;
        case 1:
            return groupProxyNode;
        case 3:
            return proxyRootNode;
        default:
            return null;
        }
    }

    public void updateEntry(Vector entry) {
        if (entry.size() != 3)
            return;
        int count = queryRootNode.getChildCount();
        String oldName = entry.get(1).toString().trim();
        String newName = entry.get(2).toString().trim();
        int index = -1;
        NodeData nodedata = null;
        for (int j = 0; j < count; j++) {
            nodedata = (NodeData) ((DefaultMutableTreeNode) queryRootNode.getChildAt(j)).getUserObject();
            if (oldName.equals(nodedata.getDescription())) {
                System.out.println(decryptString(""));
                index = j;
                break;
            }
            nodedata.getData();
        }
        if (index != -1) {
            try {
                BaseRecordProxy baserecordproxy = new BaseRecordProxy((KeyStore2) connection, (String) entry.elementAt(0));
                baserecordproxy.load();
                nodedata.setData(baserecordproxy);
                nodedata.setLabel(newName);
                treeModel.reload(queryRootNode);
                updateUI();
            } catch (Exception exception) {
                if (AppState.isVerboseEnabled())
                    System.err.println((new StringBuffer(AppUtilities.logPrefix())).append(decryptString("")).append(entry).append(decryptString("")).append(AppUtilities.shortName(entry.get(0).toString())).toString());
            }
        }
    }

    public void setPopupEnabled(boolean flag) {
        popupEnabled = flag;
    }

    private boolean isListSmallEnough() {
        try {
            if ((new CommandSession((KeyStore2) connection)).fetchItems().size() < 295)
                return true;
            return false;
        } catch (Exception exception) {
            if (AppState.isVerboseEnabled())
                System.err.println((new StringBuffer(AppUtilities.logPrefix())).append(decryptString("")).append(exception.getMessage()).toString());
            return false;
        }
    }

    private void loadQueryResults(DefaultMutableTreeNode parent, BaseRecordProxy baserecordproxy) {
        Object obj = null;
        Vector vector = new Vector(0);
        vector.add(decryptString(""));
        vector.add(decryptString(""));
        String s = (new StringBuffer(decryptString(""))).append(baserecordproxy.getIdString()).append(decryptString("")).toString();
        try {
            vector = ((KeyStore2) connection).queryRows(s, vector);
        } catch (Exception exception) {
            if (AppState.isVerboseEnabled())
                System.err.println((new StringBuffer(AppUtilities.logPrefix())).append(decryptString("")).append(AppUtilities.shortName(baserecordproxy.getIdString())).append(decryptString("")).append(exception.getMessage()).toString());
            vector.clear();
        }
        String s1 = decryptString("");
        for (int i = 0; i < vector.size(); i++) {
            Vector vector1 = (Vector) vector.get(i);
            try {
                NamedValue namedvalue = new NamedValue(vector1.get(1).toString(), vector1.get(0).toString());
                String s2 = namedvalue.getLabel().trim();
                if (!s2.equals(vector1.get(0).toString().trim())) {
                    String shortName = AppUtilities.shortName(namedvalue.getKey());
                    s2 = (new StringBuffer()).append(shortName.substring(0, shortName.length() - 4)).append("").toString();
                    int j = i + 1;
                    if (j < 10) {
                        s2 = (new StringBuffer(s2)).append("").append(j).toString();
                    } else {
                        s2 = (new StringBuffer(s2)).append(j).toString();
                    }
                }
                DefaultMutableTreeNode defaultmutabletreenode = new DefaultMutableTreeNode(new NodeData(56, namedvalue, s2, "", s1, -1));
                if (defaultmutabletreenode != null)
                    treeModel.insertNodeInto(defaultmutabletreenode, parent, treeModel.getChildCount(parent));
            } catch (Exception exception) {
                System.err.println((new StringBuffer(AppUtilities.logPrefix())).append(decryptString("")).append(vector1.toString()).append(decryptString("")).append(AppUtilities.shortName(baserecordproxy.getIdString())).append(decryptString("")).append(exception.getMessage()).toString());
            }
        }
    }

    // XOR each character with a key that repeats every five positions
    private static String decryptString(String s) {
        char[] ac = s.toCharArray();
        if (ac.length == 0) return "";
        int length = ac.length;
        int i = 0;
        do {
            int k;
            switch (i % 5) {
            case 0:
                k = 107;
                break;
            case 1:
                k = 88;
                break;
            case 2:
                k = 83;
                break;
            case 3:
                k = 25;
                break;
            default:
                k = 77;
                break;
            }
            ac[i] = (char) (ac[i] ^ k);
            i++;
        } while (i < length);
        return new String(ac);
    }
}
