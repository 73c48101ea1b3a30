package calypso;

import java.util.Vector;

/**
 * Base of the node records: the database session, the record's key and display name,
 * and the four entry rows that a record loads.
 */
public abstract class AbstractNodeSession {
    public static int mode = 0;

    public Session2 database;
    protected String label = "";
    protected Vector authEntries = new Vector(0);
    protected Vector nodeEntries = new Vector(0);
    protected Vector fileEntries = new Vector(0);
    protected Vector sqlEntries = new Vector(0);
    private String key = "";

    public AbstractNodeSession(Session2 database) {
        this.database = database;
    }

    public AbstractNodeSession(Session2 database, String key) {
        this(database);
        this.key = key;
    }

    /** Starts a display table: [column names, values], both empty. */
    public Vector clear() {
        Vector table = new Vector(2);
        table.add(new Vector(0));
        table.add(new Vector(0));
        return table;
    }

    /** The record's key. */
    public String stopRunning() {
        return key;
    }

    public String getAccountId() {
        return key;
    }

    /** The record's display name. */
    public String requestRun() {
        return label;
    }

    public void setDisplayName(String name) {
        label = name;
    }

    public String getName() {
        return label;
    }

    public String getHost() {
        return label;
    }

    public String formatName(String name) {
        return name == null ? "" : name.trim();
    }

    public boolean isSyncEnabled() {
        return nodeEntries.size() > 0;
    }

    public boolean isPublishEnabled() {
        return fileEntries.size() > 0;
    }

    public boolean canPublish() {
        return authEntries.size() > 0;
    }

    public boolean shouldRefresh() {
        return sqlEntries.size() > 0;
    }

    /** Lists the records of this kind: rows [name, id]. */
    public Vector getContext() throws InitException {
        return queryList(2);
    }

    /** The records of this kind with the items they hold: rows [name, id, count]. */
    public Vector load() throws InitException {
        return queryList(3);
    }

    /** Column list of count blank names for a query. */
    protected static Vector columns(int count) {
        Vector v = new Vector(count);
        for (int i = 0; i < count; i++)
            v.add("");
        return v;
    }

    /** Runs a query on a session, turning auto-commit on first when asked; rows of count columns. */
    public static Vector readRows(Session2 session, String sql, int count, boolean autoCommit) throws InitException {
        try {
            if (autoCommit)
                session.setAutoCommit(true);
            return session.queryRows(sql, columns(count));
        } catch (ServerUnreachableException e) {
            throw new InitException(Messages.getMessage(83));
        }
    }

    /** The number in the first row a query gives; 0 when there is none. */
    public static int readCount(Session2 session, String sql) throws InitException {
        Vector rows = readRows(session, sql, 1, false);
        if (rows.size() == 0)
            return 0;
        return Integer.parseInt((String) ((Vector) rows.get(0)).get(0));
    }

    /** Runs a query on the record's key; rows of count columns. */
    protected Vector queryKey(int count) throws InitException {
        return readRows(database, "" + key, count, false);
    }

    /** Runs a list query; rows of count columns. */
    protected Vector queryList(int count) throws InitException {
        return readRows(database, "", count, true);
    }
}
