package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PbCancelListener implements ActionListener {

    private final ListSearchDialog owner;

    PbCancelListener(ListSearchDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.result = 0;
        owner.setVisible(false);
    }
}
