package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunStaticListener implements ActionListener {

    private final ListSearchDialog owner;

    RunStaticListener(ListSearchDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        ListSearchDialog.confirmSelectionFor(owner);
    }
}
