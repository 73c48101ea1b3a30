package calypso.LogEvents.Events;

import java.util.Vector;

/**
 * A switching record read back from the log: the fields of an ExtendedRecordEvent followed by
 * the key it belongs to (extra), its status and its flag.
 */
public class LogEventRecord extends ExtendedRecordEvent implements LogEventTrip {
    private Vector fields;

    public LogEventRecord(String header, Vector values, String textMessage) {
        super(header, values, textMessage);
        this.fields = values;
    }

    public LogEventRecord() {
        super();
    }

    private String field(int i) {
        return i < fields.size() ? ((String) fields.get(i)).trim() : "";
    }

    public String getExtra() {
        return field(6);
    }

    public String getStatus() {
        return field(7);
    }

    public int getFlag() {
        try {
            return Integer.parseInt(field(8));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Vector getKeys() {
        Vector vec = super.getKeys();
        vec.add(EVENT_DESCRIPTIONS[145]);
        vec.add(EVENT_DESCRIPTIONS[137]);
        return vec;
    }

    public Vector getValues() {
        Vector vec = super.getValues();
        vec.add(getExtra());
        vec.add(getStatus());
        return vec;
    }
}
