package calypso.LogEvents.Events;

import java.util.Vector;

/**
 * An event shown as one table row: its values, in the order of its class's keys.
 */
public interface RecordSource {
    public Vector getValues();
}
