package calypso.tools.database;

/**
 * Interface used by classes needing to send a status back to their parent.
 *
 */
public interface StatusListener {

    /**
     * Callback method implemented by listening classes used to receive a status flag and a message.
     * @param status boolean success indicator
     * @param msg status or error message.
     */
    public void onStatus(boolean status, String msg);
}
