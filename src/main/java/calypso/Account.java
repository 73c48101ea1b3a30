package calypso;

import static calypso.AbstractNodeSession.readRows;

import calypso.Network.ConnectionManager;

import java.util.Date;
import java.util.Vector;

/**
 * The categories and their entries: Account(session) stands for all categories,
 * Account(session, category) for one category, Account(session, category, entry) for one entry.
 * Removals are written to the database and then handed to the units.
 */
public class Account {
    private Session2 session;
    private String category;
    private String entry;
    private long date = 0;

    public Account(Session2 session) {
        this.session = session;
    }

    public Account(Session2 session, String category) {
        this(session);
        this.category = category;
    }

    public Account(Session2 session, String category, String entry) {
        this(session, category);
        this.entry = entry;
    }

    /** The categories: rows [label, key]. */
    public Vector fetchItems() throws InitException {
        return readRows(session, "", 2, true);
    }

    /** The entries of the category: rows [label, key]. */
    public Vector fetchHistory() throws InitException {
        return readRows(session, "" + category, 2, false);
    }

    /** Reads the entry's time stamp (milliseconds); false when the entry is gone. */
    public boolean loadInfo() throws InitException {
        Vector rows = readRows(session, "" + category + entry, 1, false);
        if (rows.size() == 0)
            return false;
        date = Long.parseLong((String) ((Vector) rows.get(0)).get(0));
        return true;
    }

    public Object getDateText() {
        return AppState.dateFormat.format(new Date(date));
    }

    public long getAgeMinutes() {
        return (System.currentTimeMillis() - date) / 60000;
    }

    private boolean remove(String sql, ConnectionManager network) throws InitException {
        try {
            if (!session.deleteRow(sql))
                return false;
        } catch (ServerUnreachableException e) {
            throw new InitException(Messages.getMessage(83));
        }
        network.scheduleCleanup(null);
        return true;
    }

    /** Removes every entry of every category. */
    public boolean register(ConnectionManager network) throws InitException {
        return remove("", network);
    }

    /** Removes the entry. */
    public boolean unregister(ConnectionManager network) throws InitException {
        return remove("" + category + entry, network);
    }

    /** Removes the category with its entries. */
    public boolean renew(ConnectionManager network) throws InitException {
        return remove("" + category, network);
    }

    /** Removes the link from the entry to the contact key. */
    public boolean verify(String key, ConnectionManager network) throws InitException {
        return remove("" + category + key, network);
    }
}
