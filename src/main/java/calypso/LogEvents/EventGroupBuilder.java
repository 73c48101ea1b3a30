package calypso.LogEvents;

import calypso.InitException;
import calypso.LogEvents.Events.LogEventExtended;
import calypso.LogEvents.Events.RecordSource;
import calypso.LogEvents.Events.TitledRecordEvent;
import calypso.Session2;

import java.util.Vector;

/**
 * The grouped switching events of a LogEventGrouper, for all keys of the context or for one code,
 * split into the lists the event tables show: paired (closed) events, open events, events per key
 * and the last event of each key.
 */
public class EventGroupBuilder extends LogEventGrouper {
    private boolean filterByContext;

    public EventGroupBuilder() {
        super();
    }

    public EventGroupBuilder(Session2 session, boolean filterByContext) {
        super(session);
        this.filterByContext = filterByContext;
    }

    public EventGroupBuilder(Session2 session, boolean filterByContext, String beginDate, String endDate) {
        super(session, beginDate, endDate);
        this.filterByContext = filterByContext;
    }

    public EventGroupBuilder(Session2 session, String code) {
        super(session, code);
    }

    public EventGroupBuilder(Session2 session, String code, String beginDate, String endDate) {
        super(session, beginDate, endDate, code);
    }

    /** Column names of the grouped events. */
    public Vector getLoadedEvents() {
        return new TitledRecordEvent().getKeys();
    }

    /** Column names of the events per key. */
    public Vector getHeaderEvents() {
        return new LogEventExtended().getKeys();
    }

    /** Every grouped event. */
    public Vector getGroupedEvents() throws InitException {
        Vector events = collectEventGroups(filterByContext);
        return events == null ? new Vector(0) : events;
    }

    /** The events whose open record was closed: pairs with a duration. */
    public Vector getCloseEvents() throws InitException {
        return select(getGroupedEvents(), true);
    }

    /** The records that were not paired. */
    public Vector getOpenEvents() throws InitException {
        return select(getGroupedEvents(), false);
    }

    /** The grouped events per name. */
    public Vector getMarkerEvents() throws InitException {
        Vector events = collectNameGroups(filterByContext);
        return events == null ? new Vector(0) : events;
    }

    /** The flagged records of each key. */
    public Vector getEventsForKeys() throws InitException {
        return collectKeyGroups(filterByContext);
    }

    /** The last flagged record of each key. */
    public Vector getFooterEvents() throws InitException {
        Vector events = getEventsForKeys();
        Vector last = new Vector(0);
        Vector keys = new Vector(0);
        for (int i = events.size() - 1; i >= 0; i--) {
            Object key = ((calypso.LogEvents.Events.LogEventRecord) events.get(i)).getExtra();
            if (!keys.contains(key)) {
                keys.add(key);
                last.add(0, events.get(i));
            }
        }
        return last;
    }

    private Vector select(Vector events, boolean paired) {
        Vector result = new Vector(0);
        for (int i = 0; i < events.size(); i++) {
            Object duration = ((RecordSource) events.get(i)).getValues().get(4);
            boolean single = EVENT_DESCRIPTIONS[102].equals(duration) || EVENT_DESCRIPTIONS[103].equals(duration);
            if (single != paired)
                result.add(events.get(i));
        }
        return result;
    }
}
