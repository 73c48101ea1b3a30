package calypso;

import java.util.Vector;

/**
 * The groups a record can be synchronised with: rows [id, name].
 */
public class RecordSync extends AbstractNodeSession {

    public RecordSync(Session2 database) {
        super(database);
    }

    /** The groups: rows [id, name]. */
    public Vector fetchItems() throws InitException {
        return queryList(2);
    }
}
