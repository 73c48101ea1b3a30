package calypso.LogEvents.Events;

import java.util.Vector;

/**
 * A record event (code 35) as listed by name or zone.
 */
public class LogEventPrimary extends ExtendedLogFields {

    public LogEventPrimary(String header, Vector values, String textMsg) {
        super(header, values, textMsg);
    }

    public LogEventPrimary() {
        super();
    }
}
