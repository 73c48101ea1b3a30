/*
 * Forwards each action event to the router's handler with fixed index 5, reading the handler field
 * at every event.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Command5Listener implements ActionListener {
    private final CommandRouter dispatcher;

    Command5Listener(CommandRouter dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void actionPerformed(ActionEvent event) {
        dispatcher.handler.dispatch(5, event);
    }
}
