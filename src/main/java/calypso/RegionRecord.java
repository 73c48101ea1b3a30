package calypso;

/**
 * The regions: getContext() lists them, rows [region code, name].
 */
public class RegionRecord extends AbstractNodeSession {

    public RegionRecord(Session2 database) throws InitException {
        super(database);
    }
}
