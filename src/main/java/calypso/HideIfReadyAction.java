package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideIfReadyAction implements ActionListener {
    private final EntryDialog frame;

    HideIfReadyAction(EntryDialog frame) {
        this.frame = frame;
    }

    /** Hides the frame only if the save step succeeds. */
    public void actionPerformed(ActionEvent e) {
        // A false result from validateDialog leaves the frame visible; nothing else happens here.
        if (EntryDialog.validateDialog(frame)) {
            frame.setVisible(false);
        }
    }
}
