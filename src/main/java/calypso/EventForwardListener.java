package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventForwardListener implements ActionListener {
    private final KeyEntryPanel handler;

    EventForwardListener(KeyEntryPanel handler) {
        this.handler = handler;
    }

    public void actionPerformed(ActionEvent event) {
        handler.onAction(event);
    }
}
