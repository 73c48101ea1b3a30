package calypso;

import java.util.Vector;

/**
 * Base of the entry records (units/users, stations): the entry's key, name, description
 * and result text, read by getCurrentState().
 */
public abstract class EntryRecord extends AbstractNodeSession {
    protected String entryId = "";
    protected String description = "";
    protected String result = "";

    public EntryRecord(Session2 database) throws InitException {
        super(database);
    }

    public EntryRecord(Session2 database, String id) throws InitException {
        super(database, id);
        entryId = id;
    }

    /** Reads the entry into the fields; false when there is none. */
    public abstract boolean getCurrentState() throws InitException;

    public boolean hasRows() throws InitException {
        Vector rows = queryList(1);
        return rows.size() > 0 && Integer.parseInt((String) ((Vector) rows.get(0)).get(0)) > 0;
    }

    public void loadEntry() throws InitException {
        getCurrentState();
    }

    public String getEntryName() {
        return label;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getDescription() {
        return description;
    }

    public String getResult() {
        return result;
    }
}
