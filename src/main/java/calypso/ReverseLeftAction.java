package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReverseLeftAction implements ActionListener {
    private final EntryDialog2 frame;

    ReverseLeftAction(EntryDialog2 frame) {
        this.frame = frame;
    }

    /** Moves all existing names to the first column. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveAll(frame.existingNames, frame.newNames,
                frame.firstColumn, frame.firstValues, frame.rightList);
        if (ok) {
            ListTransfer.moveAll(frame.rightList, frame.leftList);
        }
    }
}
