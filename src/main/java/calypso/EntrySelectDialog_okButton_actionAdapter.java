package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntrySelectDialog_okButton_actionAdapter implements ActionListener {

    private final EntrySelectDialog owner;

    EntrySelectDialog_okButton_actionAdapter(EntrySelectDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        EntrySelectDialog.runConfirm(owner);
    }
}
