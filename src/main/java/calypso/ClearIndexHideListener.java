package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearIndexHideListener implements ActionListener {

    private final ListSearchDialog owner;

    ClearIndexHideListener(ListSearchDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.result = 0;
        owner.setVisible(false);
    }
}
