package calypso;

/**
 * A record synchronised with the units, read and written as a SummaryQuery; its summary text
 * is its display name.
 */
public class SyncRecord extends SummaryQuery {

    public SyncRecord(Session2 connection) throws InitException {
        super(connection);
    }

    public SyncRecord(Session2 connection, String id) throws InitException {
        super(connection, id);
    }

    public String getSummaryText() {
        return requestRun();
    }

    public String getResult() {
        return getHost();
    }

    public void setCurrentValue(String value) {
        setDisplayName(value);
    }
}
