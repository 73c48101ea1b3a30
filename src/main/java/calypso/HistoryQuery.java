package calypso;

import java.util.Vector;

/**
 * A history record: its name and text, and the list of history records.
 */
public class HistoryQuery extends AbstractNodeSession {
    private String result = "";

    public HistoryQuery(Session2 database) throws InitException {
        super(database);
    }

    public HistoryQuery(Session2 database, String id) throws InitException {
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
