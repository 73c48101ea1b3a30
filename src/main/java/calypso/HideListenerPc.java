package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideListenerPc implements ActionListener {

    private final DeleteItemDialog owner;

    HideListenerPc(DeleteItemDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.setVisible(false);
    }
}
