package calypso.LogEvents.Events.EventWriter;

import calypso.LogEvents.EventListener;
import calypso.LogEvents.Events.LogEvent;

import java.util.Vector;

/**
 * Writes each event as one line to the console. Nothing can be read back from it.
 */
public class ConsoleEventWriter implements EventListener {

    public ConsoleEventWriter() {
    }

    public void onEvent(LogEvent logEvent) {
        System.out.println(logEvent.toString());
    }

    public Vector getEventsForCodes(byte[] codes) {
        return new Vector(0);
    }
}
