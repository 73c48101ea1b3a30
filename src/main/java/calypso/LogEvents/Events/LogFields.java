package calypso.LogEvents.Events;

/**
 * The named fields of an event read back from the log.
 */
public interface LogFields {
    public String getRegion();

    public String getFooter();

    public String getTitle();

    public String getDate();

    public String getSubject();
}
