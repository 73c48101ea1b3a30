package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntrySelectDialog_cancelButton_actionAdapter implements ActionListener {

    private final EntrySelectDialog owner;

    EntrySelectDialog_cancelButton_actionAdapter(EntrySelectDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.selectedValue = "";
        owner.setVisible(false);
    }
}
