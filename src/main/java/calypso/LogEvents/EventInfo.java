/*
 * Read-only view of one event: where it came from, its text and its byte code.
 */
package calypso.LogEvents;

public interface EventInfo {
    public String getSource();

    public String getDescription();

    public byte getCode();
}
