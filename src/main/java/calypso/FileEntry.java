package calypso;

import java.util.Vector;

/**
 * A unit/user entry: its name, type, location and description, the list of entries of
 * its kind, and the look-ups that other records make on it.
 */
public class FileEntry extends EntryRecord {
    private String location;
    private int type = 0;
    private boolean enabled = false;

    public FileEntry(Session2 database) throws InitException {
        super(database);
    }

    public FileEntry(Session2 database, String id) throws InitException {
        super(database, id);
    }

    /** The entries that are linked to other records: rows [name, id]. */
    public Vector getArgs() throws InitException {
        return queryList(2);
    }

    /** The entries that have no record yet: rows [name, id]. */
    public Vector getResults() throws InitException {
        return queryList(2);
    }

    /** Reads the entry: name, type, location, description, result, enabled flag. */
    public boolean getCurrentState() throws InitException {
        Vector rows = queryKey(6);
        if (rows.size() == 0)
            return false;
        Vector row = (Vector) rows.get(0);
        label = (String) row.get(0);
        type = Integer.parseInt((String) row.get(1));
        location = (String) row.get(2);
        description = (String) row.get(3);
        result = (String) row.get(4);
        enabled = Boolean.valueOf((String) row.get(5)).booleanValue();
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Where the entry is reached; read on first use. */
    public String getLocation() throws InitException {
        if (location == null) {
            Vector rows = queryKey(1);
            location = rows.size() == 0 ? "" : (String) ((Vector) rows.get(0)).get(0);
        }
        return location;
    }

    /** The type of the entry numbered id; 0 when there is none. */
    public int getTypeOf(long id) throws InitException {
        FileEntry entry = new FileEntry(database, "" + id);
        if (!entry.getCurrentState())
            return 0;
        return entry.type;
    }

    /** How many entries the record numbered id holds. */
    public int countEntries(long id) throws InitException {
        return readCount(database, "" + id);
    }

    /** The entries that have changes to send: rows [id, host, name, version]. */
    public Vector checkUpdate() throws InitException {
        return queryList(4);
    }

    /** The rows [id, group] of the entries whose ids are given. */
    public Vector lookup(Vector ids) throws InitException {
        return queryIds(ids);
    }

    /** The rows [name, id] of the users whose names are given. */
    public Vector queryUsers(Vector names) throws InitException {
        return queryIds(names);
    }

    private Vector queryIds(Vector keys) throws InitException {
        Vector rows = new Vector(0);
        for (int i = 0; i < keys.size(); i++)
            rows.addAll(readRows(database, "" + keys.get(i), 2, false));
        return rows;
    }
}
