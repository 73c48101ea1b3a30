/*
 * Receives action events tagged with the integer index of their source listener.
 */
package calypso;

import java.awt.event.ActionEvent;

public interface CommandHandler {
    void dispatch(int index, ActionEvent event);
}
