package calypso;

/**
 * A remote unit record: its name and status text, and the list of units.
 */
public class RemoteRecord extends HistoryQuery {
    public RemoteRecord(Session2 database) throws InitException {
        super(database);
    }

    public RemoteRecord(Session2 database, String id) throws InitException {
        super(database, id);
    }
}
