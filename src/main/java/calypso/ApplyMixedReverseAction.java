package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyMixedReverseAction implements ActionListener {
    private final EntryDialog2 frame;

    ApplyMixedReverseAction(EntryDialog2 frame) {
        this.frame = frame;
    }

    /** Moves the selected extra values to the second column. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(frame.extraValues, frame.extraFlags,
                frame.secondColumn, frame.secondValues, frame.tabTwoThirdList);
        if (ok) {
            ListTransfer.moveSelected(frame.tabTwoThirdList, frame.tabTwoSecondList);
        }
    }
}
