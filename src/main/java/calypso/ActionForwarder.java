package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
    private final ItemDetailPanel handler;

    ActionForwarder(ItemDetailPanel handler) {
        this.handler = handler;
    }

    public void actionPerformed(ActionEvent event) {
        handler.onAction(event);
    }
}
