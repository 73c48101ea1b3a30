package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyLeftAction implements ActionListener {
    private final EntryDialog2 frame;

    ApplyLeftAction(EntryDialog2 frame) {
        this.frame = frame;
    }

    /** Moves the selected existing names to the first column. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(frame.existingNames, frame.newNames,
                frame.firstColumn, frame.firstValues, frame.rightList);
        if (ok) {
            ListTransfer.moveSelected(frame.rightList, frame.leftList);
        }
    }
}
