package calypso;

import calypso.Network.ConnectionManager;

import java.util.Vector;

/**
 * A station record: its name, value and description, the detail rows and links it holds,
 * and the list of stations.
 */
public class StoredRecord extends EntryRecord {
    private String originalName = "";
    private String value = "";
    private boolean local = false;

    public StoredRecord(Session2 database) throws InitException {
        super(database);
    }

    public StoredRecord(Session2 database, String id) throws InitException {
        super(database, id);
    }

    public StoredRecord(Session2 database, String id, boolean local) throws InitException {
        this(database, id);
        this.local = local;
    }

    /** The links of the record: rows [name, id]. */
    public Vector getArgs() throws InitException {
        return queryKey(2);
    }

    /** Reads the record: name, value, description, result. */
    public boolean getCurrentState() throws InitException {
        Vector rows = queryKey(4);
        if (rows.size() == 0)
            return false;
        Vector row = (Vector) rows.get(0);
        label = (String) row.get(0);
        originalName = label;
        value = (String) row.get(1);
        description = (String) row.get(2);
        result = (String) row.get(3);
        return true;
    }

    public String getValue() {
        return value;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void bindName(String name) {
        label = name;
    }

    /** The detail rows of the record, four columns each. */
    public Vector getDetailRows() throws InitException {
        return queryKey(4);
    }

    /** The record as a display table: [column names, values]; the first of each is the header and the name. */
    public Vector getResults() {
        Vector names = new Vector(0);
        Vector values = new Vector(0);
        names.add(entryId);
        values.add(label);
        names.add("");
        values.add(value);
        names.add("");
        values.add(description);
        Vector table = new Vector(2);
        table.add(names);
        table.add(values);
        return table;
    }

    /** Writes a renamed record and, unless it is local only, tells the units the new name. */
    public boolean runUpdateCheck(ConnectionManager network) throws InitException {
        try {
            if (!database.executeWith("", new Object[] {label, entryId}))
                return false;
        } catch (ServerUnreachableException e) {
            throw new InitException(Messages.getMessage(83));
        }
        if (!local && !label.equals(originalName)) {
            if (!network.broadcastMessage(entryId, label, originalName))
                return false;
        }
        originalName = label;
        return true;
    }
}
