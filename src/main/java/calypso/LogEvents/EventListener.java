/*
 * Receives log events one at a time and can return stored events matching a set of byte codes.
 */
package calypso.LogEvents;

import calypso.LogEvents.Events.LogEvent;

import java.io.IOException;
import java.util.Vector;

public interface EventListener {
	public void onEvent(LogEvent logEvent);
	
	public Vector getEventsForCodes(byte[] codes) throws IOException;
}
