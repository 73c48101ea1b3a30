package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyBottomAction implements ActionListener {
    private final EntryDialog2 frame;

    ApplyBottomAction(EntryDialog2 frame) {
        this.frame = frame;
    }

    /** Moves the selected first-column entries back to the existing names. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(frame.firstColumn, frame.firstValues,
                frame.existingNames, frame.newNames, frame.leftList);
        if (ok) {
            ListTransfer.moveSelected(frame.leftList, frame.rightList);
        }
    }
}
