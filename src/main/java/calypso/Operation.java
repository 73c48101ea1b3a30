package calypso;

/**
 * Base of the numbered records that are written in one go: validate() writes a new record,
 * save() writes the changes of a loaded one. A failed write keeps the editing dialog open.
 */
public abstract class Operation {
    public Session2 session;
    public boolean enabled = true;
    public boolean abortOnError = true;
    public boolean keepOpen = true;

    public Operation(Session2 session) {
        this.session = session;
    }

    public Operation(Session2 session, int number) {
        this(session);
    }

    /** Inserts the record. */
    protected abstract boolean insertRecord() throws InitException;

    /** Updates the record. */
    protected abstract boolean updateRecord() throws InitException;

    public boolean validate() throws InitException {
        return insertRecord();
    }

    public boolean save() throws InitException {
        return updateRecord();
    }
}
