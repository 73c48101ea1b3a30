/*
 * Forwards each action event to the router's handler with fixed index 4, reading the handler field
 * at every event.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Command4Listener implements ActionListener {
    private final CommandRouter dispatcher;

    Command4Listener(CommandRouter dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void actionPerformed(ActionEvent event) {
        dispatcher.handler.dispatch(4, event);
    }
}
