package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearHideListener implements ActionListener {

    private final EntrySelectDialog owner;

    ClearHideListener(EntrySelectDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.selectedValue = "";
        owner.setVisible(false);
    }
}
