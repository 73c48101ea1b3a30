package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReverseTopAction implements ActionListener {
    private final EntryDialog2 frame;

    ReverseTopAction(EntryDialog2 frame) {
        this.frame = frame;
    }

    /** Moves all first-column entries back to the existing names. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveAll(frame.firstColumn, frame.firstValues,
                frame.existingNames, frame.newNames, frame.leftList);
        if (ok) {
            ListTransfer.moveAll(frame.leftList, frame.rightList);
        }
    }
}
