package calypso;

/**
 * The event table of the filter dialog: mode FilterDialog.MODE_ONE shows the paired events,
 * FilterDialog.MODE_TWO the events per key.
 */
public class VariantTable extends BaseTable {

    public VariantTable(LoadListener logs, int mode) {
        super(mode == FilterDialog.MODE_TWO ? (LogQueryTableModel) new CallEventModel(logs)
                                            : (LogQueryTableModel) new CallDetailModel(logs));
    }
}
