package calypso;

import static calypso.AbstractNodeSession.columns;
import static calypso.AbstractNodeSession.readCount;
import static calypso.AbstractNodeSession.readRows;

import calypso.Network.ConnectionManager;

import java.net.Socket;
import java.util.Timer;
import java.util.Vector;

/**
 * A user record: name, password and the eight id lists (groups, keys...) that go with it,
 * read from and written to the database, and pushed to the units through a ConnectionManager.
 */
public class CommandSession {
  public KeyStore2 session;
  public boolean failed = false;
  public boolean hasError = false;

  private ConnectionManager connection;
  private int state = 0;
  private String token = "";
  private String name = "";
  private Vector folders = new Vector(0);
  private Vector folderNames = new Vector(0);
  private Vector removedItems = new Vector(0);
  private Vector newItems = new Vector(0);
  private Vector changedItems = new Vector(0);
  private Vector ackItems = new Vector(0);
  private Vector flaggedItems = new Vector(0);
  private Vector deletedItems = new Vector(0);
  private Vector items = new Vector(0);
  private boolean keepAlive = true;
  private boolean active = false;
  private Timer timer;
  private Socket socket;
  private boolean keepSocket = false;

  public CommandSession(Session2 session) {
    this.session = (KeyStore2) session;
  }

  public CommandSession(Session2 session, ConnectionManager connection) {
    this(session);
    this.connection = connection;
  }

  public CommandSession(Session2 session, int state) {
    this(session);
    this.state = state;
  }

  public CommandSession(Session2 session, int state, ConnectionManager connection) {
    this(session, connection);
    this.state = state;
  }

  static Timer getTimer(CommandSession s) {
    return s.timer;
  }

  static void setActive(CommandSession s, boolean active) {
    s.active = active;
  }

  private ConnectionManager getConnection() {
    if (connection == null)
      connection = new ConnectionManager();
    return connection;
  }

  /** Lists the user records: rows [name, id]. */
  public Vector fetchItems() throws InitException {
    return readRows(session, "", 2, true);
  }

  /** Lists the records that are synchronised with the units: rows [name, id]. */
  public Vector queryRowsSynced() throws InitException {
    return readRows(session, "", 2, true);
  }

  /** Reads the record numbered by the state into the fields. */
  public boolean prepare() throws InitException {
    try {
      Vector rows = session.queryRows("" + state, columns(2));
      if (rows.size() == 0)
        return false;
      Vector row = (Vector) rows.get(0);
      token = (String) row.get(0);
      name = (String) row.get(1);
      folders = session.queryRows("" + state, columns(1));
      folderNames = session.queryRows("" + state, columns(1));
      removedItems = session.queryRows("" + state, columns(1));
      newItems = session.queryRows("" + state, columns(1));
      changedItems = session.queryRows("" + state, columns(1));
      ackItems = session.queryRows("" + state, columns(1));
      flaggedItems = session.queryRows("" + state, columns(1));
      deletedItems = session.queryRows("" + state, columns(1));
      items = session.queryRows("" + state, columns(2));
      return true;
    } catch (ServerUnreachableException e) {
      hasError = true;
      throw new InitException(Messages.getMessage(83));
    }
  }

  /** Writes a new record from the fields; false when the database refused it. */
  public boolean validate() throws InitException {
    try {
      failed = false;
      if (!session.executeWith("", new Object[] {token, name})) {
        failed = true;
        return false;
      }
      Vector ids = session.queryRows("", columns(1));
      if (ids.size() > 0)
        state = Integer.parseInt((String) ((Vector) ids.get(0)).get(0));
      return saveLists();
    } catch (ServerUnreachableException e) {
      failed = true;
      throw new InitException(Messages.getMessage(83));
    }
  }

  /** Writes the changed fields of a loaded record; false when the database refused it. */
  public boolean commitChanges() throws InitException {
    try {
      hasError = false;
      if (!session.executeWith("", new Object[] {token, name, new Integer(state)})) {
        hasError = true;
        return false;
      }
      return saveLists();
    } catch (ServerUnreachableException e) {
      hasError = true;
      throw new InitException(Messages.getMessage(83));
    }
  }

  private boolean saveLists() throws ServerUnreachableException {
    Vector lists = new Vector(8);
    lists.add(folders);
    lists.add(folderNames);
    lists.add(removedItems);
    lists.add(newItems);
    lists.add(changedItems);
    lists.add(ackItems);
    lists.add(flaggedItems);
    lists.add(deletedItems);
    Vector sql = new Vector(0);
    for (int i = 0; i < lists.size(); i++) {
      Vector list = (Vector) lists.get(i);
      sql.add("" + state);
      for (int j = 0; j < list.size(); j++)
        sql.add("" + state + list.get(j));
    }
    return session.saveAll(sql);
  }

  /** Reads the id that the units know a name under; 0 when there is none. */
  public int lookupId(String name) throws InitException {
    return readCount(session, name);
  }

  /** The size of the record's data in bytes. */
  public int countRecords(boolean all) throws InitException {
    Vector rows = readRows(session, all ? "" : "" + state, 1, false);
    int count = 0;
    for (int i = 0; i < rows.size(); i++)
      count += Integer.parseInt((String) ((Vector) rows.get(i)).get(0));
    return count;
  }

  /** Hands the queued entries (rows [id, host]) to the units; an empty list takes the queue from the database. */
  public void processEntries(Vector entries, boolean all, ConnectionManager manager) throws InitException {
    if (entries.size() == 0 && all)
      entries = readRows(session, "", 2, false);
    active = true;
    if (keepAlive) {
      timer = new Timer(true);
      timer.schedule(new CancelTimerTask(this), ConnectionManager.TIMEOUT_MS);
    }
    manager.schedulePending(null, entries, all);
  }

  /** Marks the processed queue as done. */
  public void commitQuery(boolean all) throws InitException {
    try {
      session.execute(all ? "" : "" + state);
    } catch (ServerUnreachableException e) {
      throw new InitException(Messages.getMessage(83));
    }
  }

  public void disableKeepAlive() {
    keepAlive = false;
  }

  /** Sends the record to the units in rows (rows [id, host]); mode 0 only when changed, 1 in full. */
  public boolean sendRequest(int mode, Vector rows) {
    if (rows.size() == 0)
      return true;
    if (mode == 0)
      getConnection().schedulePending(null, rows, false);
    else
      getConnection().scheduleTransfer(null, rows, true);
    return true;
  }

  /** Asks the units in hosts (rows [id, host]) to take the record of the named user. */
  public boolean pingHosts(int mode, Vector hosts, String user) {
    if (hosts.size() == 0)
      return true;
    if (mode == 2)
      getConnection().scheduleBatch(null, hosts, true);
    else
      getConnection().scheduleTransfer(null, hosts, mode != 0);
    return true;
  }

  /** Pushes the record's keys to the units in hosts when the key panel has changes. */
  public boolean syncRecords(Vector hosts, boolean dirty, boolean changed) {
    if (!dirty && !changed)
      return true;
    if (socket != null && !keepSocket) {
      try {
        socket.close();
      } catch (java.io.IOException e) {
      }
      socket = null;
    }
    return sendRequest(changed ? 1 : 0, hosts);
  }

  public Socket getSocket() {
    return socket;
  }

  public void setSocket(Socket socket, boolean keep) {
    this.socket = socket;
    this.keepSocket = keep;
  }

  public int getState() {
    return state;
  }

  public String getTitle() {
    return token;
  }

  public String getDescription() {
    return name;
  }

  public Vector getItems() {
    return items;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Vector getFolders() {
    return folders;
  }

  public void setFolders(Vector v) {
    folders = v;
  }

  public Vector getFolderNames() {
    return folderNames;
  }

  public void setFolderNames(Vector v) {
    folderNames = v;
  }

  public Vector getRemovedItems() {
    return removedItems;
  }

  public void setRemovedItems(Vector v) {
    removedItems = v;
  }

  public Vector getNewItems() {
    return newItems;
  }

  public void setNewItems(Vector v) {
    newItems = v;
  }

  public Vector getChangedItems() {
    return changedItems;
  }

  public void setChangedItems(Vector v) {
    changedItems = v;
  }

  public Vector getAckItems() {
    return ackItems;
  }

  public void setAckItems(Vector v) {
    ackItems = v;
  }

  public Vector getFlaggedItems() {
    return flaggedItems;
  }

  public void setFlaggedItems(Vector v) {
    flaggedItems = v;
  }

  public Vector getDeletedItems() {
    return deletedItems;
  }

  public void setDeletedItems(Vector v) {
    deletedItems = v;
  }
}
