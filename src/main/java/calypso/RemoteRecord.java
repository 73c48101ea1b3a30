package calypso;

import java.util.Vector;

/**
 * A remote unit record: its name and status text, and the list of units.
 */
public class RemoteRecord extends AbstractNodeSession {
    private String result = "";

    public RemoteRecord(Session2 database) throws InitException {
        super(database);
    }

    public RemoteRecord(Session2 database, String id) throws InitException {
        super(database, id);
    }

    /** Reads the record: name, result. */
    public boolean getCurrentState() throws InitException {
        Vector rows = queryKey(2);
        if (rows.size() == 0)
            return false;
        Vector row = (Vector) rows.get(0);
        label = (String) row.get(0);
        result = (String) row.get(1);
        return true;
    }

    public String getResult() {
        return result;
    }
}
