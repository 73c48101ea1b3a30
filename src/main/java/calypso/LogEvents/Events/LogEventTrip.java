package calypso.LogEvents.Events;

/**
 * A row of the grouped event tables: a single record, or an open/close pair made into one event.
 */
public interface LogEventTrip extends RecordSource {
}
