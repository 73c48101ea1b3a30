package calypso;

/**
 * The one-column table of event lines of the selection dialog; a type other than 0 is loaded at once.
 */
public class SimpleTable extends BaseTable {

    public SimpleTable(LoadListener logs, int type) {
        super(new EventNameTableModel(logs));
        if (type != 0)
            ((LogTableModel) getModel()).loadRows(new int[] {type});
    }
}
