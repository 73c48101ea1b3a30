package calypso.LogEvents.Events;

import java.util.Vector;

/**
 * A switching record with a positive flag, as listed per key.
 */
public class LogEventExtended extends LogEventRecord {

    public LogEventExtended(String header, Vector values, String textMsg) {
        super(header, values, textMsg);
    }

    public LogEventExtended() {
        super();
    }
}
