package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener2 implements ActionListener {

    private final EntrySelectDialog owner;

    RefreshListener2(EntrySelectDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        EntrySelectDialog.runConfirm(owner);
    }
}
