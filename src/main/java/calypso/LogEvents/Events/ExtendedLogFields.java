package calypso.LogEvents.Events;

import java.util.Vector;

/**
 * A record event read back from the log (code 35): the number it carries is the id of the record.
 */
public class ExtendedLogFields extends DetailRecordEvent {
    private Vector fields;

    public ExtendedLogFields(String header, Vector values, String textMsg) {
        super(header, values, textMsg);
        this.fields = values;
    }

    public ExtendedLogFields() {
        super();
    }

    public String getBody() {
        return ((String) fields.get(3)).trim();
    }
}
