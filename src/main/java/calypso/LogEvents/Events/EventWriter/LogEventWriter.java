package calypso.LogEvents.Events.EventWriter;

import calypso.LogEvents.EventListener;
import calypso.LogEvents.Events.LogEvent;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Vector;

/**
 * Writes each event as one line, after the log's name, to a stream. Nothing can be read back from it.
 */
public class LogEventWriter implements EventListener {
    private PrintWriter out;
    private String logName;

    public LogEventWriter(Writer writer, String logName) throws IOException {
        this.out = new PrintWriter(writer);
        this.logName = logName;
    }

    public synchronized void onEvent(LogEvent logEvent) {
        out.println(logName + logEvent.getSeparator() + logEvent.toString());
        out.flush();
    }

    public Vector getEventsForCodes(byte[] codes) {
        return new Vector(0);
    }
}
