package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PbOkListener implements ActionListener {

    private final ListSearchDialog owner;

    PbOkListener(ListSearchDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        ListSearchDialog.confirmSelectionFor(owner);
    }
}
