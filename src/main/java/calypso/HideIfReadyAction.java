package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideIfReadyAction implements ActionListener {
    private final EntryDialog2 frame;

    HideIfReadyAction(EntryDialog2 frame) {
        this.frame = frame;
    }

    /** Hides the frame only if the save step succeeds. */
    public void actionPerformed(ActionEvent e) {
        if (EntryDialog2.trySave(frame)) {
            frame.setVisible(false);
        }
    }
}
