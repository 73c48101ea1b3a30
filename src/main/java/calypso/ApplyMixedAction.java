package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyMixedAction implements ActionListener {
    private final EntryDialog2 frame;

    ApplyMixedAction(EntryDialog2 frame) {
        this.frame = frame;
    }

    /** Moves the selected second-column entries to the extra values. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(frame.secondColumn, frame.secondValues,
                frame.extraValues, frame.extraFlags, frame.tabTwoSecondList);
        if (ok) {
            ListTransfer.moveSelected(frame.tabTwoSecondList, frame.tabTwoThirdList);
        }
    }
}
