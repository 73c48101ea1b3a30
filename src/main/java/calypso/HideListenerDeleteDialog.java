package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideListenerDeleteDialog implements ActionListener {

    private final DeleteItemDialog owner;

    HideListenerDeleteDialog(DeleteItemDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.setVisible(false);
    }
}
