package calypso.LogEvents.Events;

import java.util.Vector;

/**
 * A user rights event (code 48).
 */
public class LogEventSecondary extends DetailRecordEvent {

    public LogEventSecondary(String header, Vector values, String textMsg) {
        super(header, values, textMsg);
    }

    public LogEventSecondary() {
        super();
    }
}
